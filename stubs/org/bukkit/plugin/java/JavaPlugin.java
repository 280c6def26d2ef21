// Stand-in for Bukkit's JavaPlugin: the plug-in's name, data folder, config.yml and commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private String name;
    private File dataFolder;
    private FileConfiguration config;

    /** Called by the host before onEnable, with the name from plugin.yml. */
    public final void init(String name, File dataFolder) {
        this.name = name;
        this.dataFolder = dataFolder;
    }

    @Override
    public String getName() {
        return name;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public void onEnable() {
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /**
     * Reads only the data folder's file; Bukkit also sets the shipped config.yml as defaults for
     * missing keys.
     */
    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(configFile());
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile());
        } catch (IOException e) {
            // Bukkit logs a failed save; this throws.
            throw new UncheckedIOException(e);
        }
    }

    /** Writes the config.yml shipped in the plug-in when the data folder has none. */
    public void saveDefaultConfig() {
        if (!configFile().exists()) {
            try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
                dataFolder.mkdirs();
                Files.copy(in, configFile().toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public PluginCommand getCommand(String name) {
        return Bukkit.getPluginCommand(name);
    }

    private File configFile() {
        return new File(dataFolder, "config.yml");
    }
}
