// Stand-in host: does the Minecraft server's part for PlayerWarps and no more. It loads the plug-in named by
// plugin.yml, loads the world "world", then runs each line of standard input:
//   join <name> [permission ...] | quit <name> | <name> <command> [args ...] | console <command> [args ...]
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.WorldCreator;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class Host {
    private Host() {
    }

    /** Starts a fresh server whose plug-in keeps its data in a folder under pluginsFolder, and enables it. */
    public static JavaPlugin start(File pluginsFolder) throws Exception {
        Bukkit.players.clear();
        Bukkit.worlds.clear();
        Bukkit.commands.clear();
        Bukkit.getConsoleSender().messages.clear();
        YamlConfiguration description = new YamlConfiguration();
        try (InputStream in = Host.class.getResourceAsStream("/plugin.yml")) {
            description.loadFromString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getString("main")).getDeclaredConstructor().newInstance();
        plugin.init(description.getString("name"), new File(pluginsFolder, description.getString("name")));
        for (String name : description.getConfigurationSection("commands").getKeys(false)) {
            Bukkit.commands.put(name.toLowerCase(), (PluginCommand) new PluginCommand(name).setUsage(description.getString("commands." + name + ".usage")));
        }
        Bukkit.createWorld(new WorldCreator("world"));
        plugin.onEnable();
        return plugin;
    }

    /** Runs one line of input. */
    public static void run(String line) {
        String[] words = line.trim().split(" +");
        if (words.length < 2) {
            return;
        }
        if (words[0].equals("join")) {
            ((Player) Bukkit.getOfflinePlayer(words[1])).join(Arrays.asList(words).subList(2, words.length));
        } else if (words[0].equals("quit")) {
            ((Player) Bukkit.getOfflinePlayer(words[1])).quit();
        } else {
            CommandSender sender = words[0].equals("console") ? Bukkit.getConsoleSender() : Bukkit.getPlayer(words[0]);
            if (sender == null) {
                System.out.println(words[0] + " is not online");
            } else {
                Bukkit.dispatchCommand(sender, String.join(" ", Arrays.copyOfRange(words, 1, words.length)));
            }
        }
    }

    public static void main(String[] args) throws Exception {
        start(new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            run(line);
        }
    }
}
