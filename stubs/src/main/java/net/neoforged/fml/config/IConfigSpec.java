// Stand-in for FML's IConfigSpec: a spec that loads its values from a TOML file.
package net.neoforged.fml.config;

import java.nio.file.Path;

public interface IConfigSpec {
    void load(Path file);
}
