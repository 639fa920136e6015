// Stand-in for NeoForge's ModConfigSpec: defined values read from a TOML file with night-config, defaults otherwise;
// a missing file is written with every value's default and comment.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.DoubleSupplier;
import java.util.function.IntSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;
import org.slf4j.LoggerFactory;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /** Reads the file if it exists, else writes it with the defaults; a value that is missing or fails its check keeps its default. */
    public void load(Path file) {
        Config config = null;
        if (!Files.exists(file)) {
            CommentedConfig defaults = CommentedConfig.of(LinkedHashMap::new, TomlFormat.instance());
            for (ConfigValue<?> v : values) {
                defaults.set(v.path, v.defaultValue);
                defaults.setComment(v.path, v.comment);
            }
            try {
                Files.createDirectories(file.getParent());
                TomlFormat.instance().createWriter().write(defaults, file, WritingMode.REPLACE);
            } catch (IOException | RuntimeException e) {
                LoggerFactory.getLogger(ModConfigSpec.class).error("Failed to write config {}", file, e);
            }
        } else {
            // An existing file is only read, so missing or invalid entries fall back to defaults
            // in memory alone, whereas NeoForge corrects them and saves the file.
            try (Reader r = Files.newBufferedReader(file)) {
                config = TomlFormat.instance().createParser().parse(r);
            } catch (IOException | RuntimeException e) {
                LoggerFactory.getLogger(ModConfigSpec.class).error("Failed to read config {}, using defaults", file, e);
            }
        }
        for (ConfigValue<?> v : values) v.load(config);
    }

    public static class Builder {
        private final Deque<String> path = new ArrayDeque<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<String> comment = new ArrayList<>();

        /**
         * A pending comment stays for the next value rather than going to this section, as it
         * would in NeoForge.
         */
        public Builder push(String name) { path.addLast(name); return this; }

        public Builder pop() { path.removeLast(); return this; }

        public Builder comment(String... lines) { comment.addAll(List.of(lines)); return this; }

        private <V extends ConfigValue<?>> V add(V value) {
            value.comment = String.join("\n", comment);
            comment.clear();
            values.add(value);
            return value;
        }

        private List<String> path(String name) {
            List<String> p = new ArrayList<>(path);
            p.add(name);
            return p;
        }

        public BooleanValue define(String name, boolean def) {
            return add(new BooleanValue(path(name), def));
        }

        public IntValue defineInRange(String name, int def, int min, int max) {
            return add(new IntValue(path(name), def, min, max));
        }

        public DoubleValue defineInRange(String name, double def, double min, double max) {
            return add(new DoubleValue(path(name), def, min, max));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, List<? extends T> def, Predicate<Object> check) {
            return add(new ConfigValue<>(path(name), def, o -> o instanceof List<?> l && l.stream().allMatch(check)));
        }

        public ModConfigSpec build() { return new ModConfigSpec(values); }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private final Predicate<Object> check;
        String comment;
        private T value;

        ConfigValue(List<String> path, T defaultValue, Predicate<Object> check) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.check = check;
            this.value = defaultValue;
        }

        @Override
        public T get() { return value; }

        public void set(T value) { this.value = value; }

        protected T convert(Object raw) { return (T) raw; }

        void load(Config config) {
            Object raw = config == null ? null : config.get(path);
            value = raw != null && check.test(raw) ? convert(raw) : defaultValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> implements BooleanSupplier {
        BooleanValue(List<String> path, boolean def) { super(path, def, o -> o instanceof Boolean); }

        @Override
        public boolean getAsBoolean() { return get(); }
    }

    public static class IntValue extends ConfigValue<Integer> implements IntSupplier {
        IntValue(List<String> path, int def, int min, int max) {
            super(path, def, o -> o instanceof Number n && n.doubleValue() == n.longValue() && n.longValue() >= min && n.longValue() <= max);
        }

        @Override
        protected Integer convert(Object raw) { return ((Number) raw).intValue(); }

        @Override
        public int getAsInt() { return get(); }
    }

    public static class DoubleValue extends ConfigValue<Double> implements DoubleSupplier {
        DoubleValue(List<String> path, double def, double min, double max) {
            super(path, def, o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max);
        }

        @Override
        protected Double convert(Object raw) { return ((Number) raw).doubleValue(); }

        @Override
        public double getAsDouble() { return get(); }
    }
}
