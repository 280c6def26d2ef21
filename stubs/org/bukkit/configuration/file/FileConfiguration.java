// Stand-in for Bukkit's FileConfiguration: a configuration that is loaded from and saved to a file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {
    protected FileConfiguration() {
        super(new LinkedHashMap<>());
    }

    public abstract String saveToString();

    /**
     * Declares no InvalidConfigurationException, which Bukkit's loadFromString throws on bad text.
     */
    public abstract void loadFromString(String contents);

    public void save(File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), saveToString());
    }

    public void load(File file) throws IOException {
        loadFromString(Files.readString(file.toPath()));
    }
}
