/*
 * Unlike NeoForge, where the config system loads the file and each ConfigValue caches what it
 * read, this stub loads only when load(path) is called and reads the loaded config on every get,
 * with no cache.
 */
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

/** Stand-in for NeoForge's ModConfigSpec: list values kept in a TOML file with night-config. */
public class ModConfigSpec {
    private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();
    private CommentedFileConfig file;

    public void load(Path path) {
        try {
            Files.createDirectories(path.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        file = CommentedFileConfig.builder(path, TomlFormat.instance()).sync().preserveInsertionOrder().build();
        reload();
    }

    /** Reads the file and writes it back corrected: a missing value takes its default, rejected elements are dropped. */
    public void reload() {
        file.load();
        for (ConfigValue<?> value : values.values()) {
            Object read = file.get(value.path());
            file.set(value.path(), read instanceof List<?> list ? list.stream().filter(value.validator()).toList() : value.defaultSupplier().get());
            file.setComment(value.path(), value.comment());
        }
        file.save();
    }

    /** The values by their dotted path, such as "Section.Key". */
    public Map<String, ConfigValue<?>> getValues() {
        return values;
    }

    public record ConfigValue<T>(ModConfigSpec spec, List<String> path, Supplier<T> defaultSupplier, Predicate<Object> validator, String comment) {
        public T get() {
            if (spec.file == null) throw new IllegalStateException("Cannot get config value before config is loaded");
            return spec.file.get(path);
        }

        public void set(T value) {
            spec.file.set(path, value);
        }

        public void save() {
            spec.file.save();
        }
    }

    public static class Builder {
        private final ModConfigSpec spec = new ModConfigSpec();
        private final List<String> section = new ArrayList<>();
        private String comment;

        public Builder push(String name) {
            section.add(name);
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, Supplier<List<? extends T>> defaultSupplier, Predicate<Object> elementValidator) {
            List<String> path = new ArrayList<>(section);
            path.add(name);
            ConfigValue<List<? extends T>> value = new ConfigValue<>(spec, path, defaultSupplier, elementValidator, comment);
            spec.values.put(String.join(".", path), value);
            comment = null;
            return value;
        }

        public ModConfigSpec build() {
            return spec;
        }
    }
}
