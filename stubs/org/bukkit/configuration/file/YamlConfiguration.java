// Stand-in for Bukkit's YamlConfiguration, on SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(map);
    }

    @Override
    public void loadFromString(String contents) {
        map.clear();
        Object loaded = new Yaml().load(contents);
        if (loaded instanceof Map) {
            map.putAll(sections((Map<?, ?>) loaded));
        }
    }

    /** A copy whose keys, at every depth, are strings, as Bukkit keeps them. */
    private static Map<String, Object> sections(Map<?, ?> loaded) {
        Map<String, Object> section = new LinkedHashMap<>();
        loaded.forEach((key, value) -> section.put(String.valueOf(key), value instanceof Map ? sections((Map<?, ?>) value) : value));
        return section;
    }

    /** Loads the file; a file that does not exist gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            if (file.exists()) {
                config.load(file);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return config;
    }
}
