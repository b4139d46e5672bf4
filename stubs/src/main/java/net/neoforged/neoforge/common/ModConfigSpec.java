// Stand-in for NeoForge's ModConfigSpec: sections, commented ranged values and their TOML file, read with night-config.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    /** Reads each value from the file; a missing, mistyped or out-of-range value takes its default, and the file is rewritten with it. */
    @Override
    public void load(Path file) {
        CommentedConfig config = Files.exists(file)
                ? TomlFormat.instance().createParser().parse(file, FileNotFoundAction.THROW_ERROR)
                : TomlFormat.newConfig();
        boolean corrected = !Files.exists(file);
        for (ConfigValue<?> value : values) {
            corrected |= value.read(config.get(value.path));
            config.set(value.path, value.value);
            config.setComment(value.path, value.comment);
        }
        if (corrected) {
            try {
                Files.createDirectories(file.getParent());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            TomlFormat.instance().createWriter().write(config, file, WritingMode.REPLACE);
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final String comment;
        private final T defaultValue;
        private final T min, max;
        private T value;

        ConfigValue(List<String> path, String comment, T defaultValue, T min, T max) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
            this.value = defaultValue;
        }

        /** Takes the file's value when it is a number in range; returns whether the default was used instead. */
        @SuppressWarnings("unchecked")
        boolean read(Object raw) {
            if (raw instanceof Number n) {
                double d = n.doubleValue();
                boolean whole = defaultValue instanceof Integer;
                if ((!whole || d == Math.rint(d)) && d >= ((Number) min).doubleValue() && d <= ((Number) max).doubleValue()) {
                    value = (T) (whole ? (Object) n.intValue() : (Object) d);
                    return false;
                }
            }
            value = defaultValue;
            return true;
        }

        /**
         * Gives the default until load has read the file, whereas NeoForge refuses to read a
         * config value before its config is loaded.
         */
        @Override
        public T get() { return value; }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, String comment, int defaultValue, int min, int max) { super(path, comment, defaultValue, min, max); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, String comment, double defaultValue, double min, double max) { super(path, comment, defaultValue, min, max); }
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment = "";

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder push(String section) {
            currentPath.add(section);
            return this;
        }

        public Builder pop() {
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(currentPath);
            path.add(name);
            return path;
        }

        private String takeComment(Object min, Object max) {
            String text = " " + comment + "\n Range: " + min + " ~ " + max;
            comment = "";
            return text;
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            IntValue value = new IntValue(path(name), takeComment(min, max), defaultValue, min, max);
            values.add(value);
            return value;
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            DoubleValue value = new DoubleValue(path(name), takeComment(min, max), defaultValue, min, max);
            values.add(value);
            return value;
        }

        public ModConfigSpec build() { return new ModConfigSpec(List.copyOf(values)); }
    }
}
