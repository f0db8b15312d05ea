// Stand-in for the host (Forge): a config spec whose values live in memory, starting at their defaults.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.List;

public class ForgeConfigSpec {
    private ForgeConfigSpec() {}

    public static class Builder {
        private final List<String> path = new ArrayList<>();

        public Builder push(String name) { path.add(name); return this; }
        public Builder pop() { path.remove(path.size() - 1); return this; }

        /** The game writes the comment into the config file; the stand-in keeps no file. */
        public Builder comment(String comment) { return this; }

        public <T> ConfigValue<T> define(String name, T defaultValue) { return new ConfigValue<>(key(name), defaultValue); }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) { return new IntValue(key(name), defaultValue); }

        private String key(String name) { return String.join(".", path) + "." + name; }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(); }
    }

    public static class ConfigValue<T> {
        public final String path;
        private T value;

        ConfigValue(String path, T defaultValue) { this.path = path; this.value = defaultValue; }

        public T get() { return value; }
        public void set(T value) { this.value = value; }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, int defaultValue) { super(path, defaultValue); }
    }
}
