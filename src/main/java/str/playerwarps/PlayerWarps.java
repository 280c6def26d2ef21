package str.playerwarps;

import org.bukkit.Bukkit;
import org.bukkit.WorldCreator;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.plugin.java.JavaPlugin;

import str.playerwarps.commands.Commands;

/**
 * Main class of PlayerWarps. The custom data is the plugin's own config.yml, so saveConfig() and
 * reloadConfig() save and reread it.
 */
public class PlayerWarps extends JavaPlugin {
    private static PlayerWarps instance;

    /**
     * @return The enabled plugin instance.
     */
    public static PlayerWarps get() {
        return instance;
    }

    @Override
    public void onEnable() {
        instance = this;
        saveDefaultConfig();
        Commands commands = new Commands(this);
        getCommand("warpcreate").setExecutor(commands);
        getCommand("warpcreateblock").setExecutor(commands);
    }

    /**
     * @return The custom data: Main-world, command-whitelist and Warps-Created-By.
     */
    public FileConfiguration getCustomData() {
        return getConfig();
    }

    /**
     * Loads the warp worlds named in the custom data that the server has not loaded yet.
     */
    public static void getWorldSetup() {
        ConfigurationSection warps = get().getCustomData().getConfigurationSection("Warps-Created-By");
        if (warps == null) {
            return;
        }
        for (String uuid : warps.getKeys(false)) {
            String world = warps.getString(uuid + ".World");
            if (world != null && Bukkit.getWorld(world) == null) {
                Bukkit.createWorld(new WorldCreator(world).generator(new ChunkGenerator() {}));
            }
        }
    }
}
