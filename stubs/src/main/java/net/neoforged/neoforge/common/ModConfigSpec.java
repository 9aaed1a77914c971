// Stand-in for NeoForge's ModConfigSpec: config values defined by dotted path, with comments, kept in a TOML file (NightConfig).
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private Path file;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
        values.forEach(v -> v.spec = this);
    }

    /**
     * Reads the file: a value that is missing, of another type, out of its range or failing its
     * validator takes its default; a list keeps the elements that pass. Then writes the file back
     * with every value and its comment, which creates it on the first start.
     */
    public void load(Path file) throws java.io.IOException {
        this.file = file;
        Files.createDirectories(file.getParent());
        try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance()).preserveInsertionOrder().sync().build()) {
            config.load();
            for (ConfigValue<?> value : values) value.load(config.get(value.path));
        }
        save();
    }

    private void save() {
        if (file == null) return;
        try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance()).preserveInsertionOrder().sync().build()) {
            for (ConfigValue<?> value : values) {
                config.set(value.path, value.value);
                config.setComment(value.path, " " + value.comment);
            }
            config.save();
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment = "";

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = "";
            return value;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path, defaultValue, comment));
        }

        public ConfigValue<String> define(String path, String defaultValue) {
            return add(new ConfigValue<>(path, defaultValue, comment, o -> o instanceof String s ? s : null));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path, defaultValue, comment, min, max));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path, defaultValue, comment, min, max));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            @SuppressWarnings("unchecked")
            Function<Object, List<? extends T>> read = o -> o instanceof List<?> list
                    ? (List<? extends T>) list.stream().filter(elementValidator).toList() : null;
            return add(new ConfigValue<>(path, defaultValue, comment, read));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values));
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final String path;
        private final T defaultValue;
        private final String comment;
        private final Function<Object, T> read;
        private ModConfigSpec spec;
        private T value;

        ConfigValue(String path, T defaultValue, String comment, Function<Object, T> read) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.read = read;
            this.value = defaultValue;
        }

        private void load(Object saved) {
            T read = saved == null ? null : this.read.apply(saved);
            value = read != null ? read : defaultValue;
        }

        @Override
        public T get() {
            // Before load the default is returned here, while NeoForge throws when a value is read
            // before its config is loaded.
            return value;
        }

        /** Changes the value and writes the config file. */
        public void set(T value) {
            this.value = value;
            // Every set writes the file here, while NeoForge's set only changes the loaded value
            // and leaves writing to a separate save call.
            spec.save();
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment, o -> o instanceof Boolean b ? b : null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, int defaultValue, String comment, int min, int max) {
            super(path, defaultValue, comment, o -> o instanceof Number n && n.doubleValue() == n.longValue()
                    && n.longValue() >= min && n.longValue() <= max ? n.intValue() : null);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, double defaultValue, String comment, double min, double max) {
            super(path, defaultValue, comment, o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max ? n.doubleValue() : null);
        }
    }
}
