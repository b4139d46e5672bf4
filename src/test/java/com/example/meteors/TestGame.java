package com.example.meteors;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.Main;

/** The stand-in game for a test class: its config file is written before the mod loads it. */
final class TestGame {
    static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

    static void writeConfig(Path dir, String configToml) throws IOException {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/meteors-common.toml"), configToml);
    }

    /** A fresh world with one player; the mod is loaded by the first call in the JVM. */
    static Main start(Path dir) {
        OUT.reset();
        return Main.start(dir, new PrintStream(OUT, true));
    }

    /** What the game printed since the last call. */
    static String printed() {
        String text = OUT.toString();
        OUT.reset();
        return text;
    }
}
