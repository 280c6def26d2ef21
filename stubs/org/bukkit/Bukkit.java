// Stand-in for Bukkit's Bukkit class (the server's static front), for running PlayerWarps without a Minecraft server.
package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;

public final class Bukkit {
    /** Every player the server knows, online or not, by lower-case name. */
    public static final Map<String, Player> players = new LinkedHashMap<>();
    public static final Map<String, World> worlds = new HashMap<>();
    public static final Map<String, PluginCommand> commands = new HashMap<>();
    private static final ConsoleCommandSender console = new ConsoleCommandSender();

    private Bukkit() {
    }

    public static Player getPlayer(String name) {
        Player player = players.get(name.toLowerCase(Locale.ROOT));
        return player != null && player.isOnline() ? player : null;
    }

    public static OfflinePlayer getOfflinePlayer(String name) {
        return players.computeIfAbsent(name.toLowerCase(Locale.ROOT), key -> new Player(name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8))));
    }

    public static OfflinePlayer getOfflinePlayer(UUID uuid) {
        for (Player player : players.values()) {
            if (player.getUniqueId().equals(uuid)) {
                return player;
            }
        }
        return new Player(null, uuid);
    }

    public static World getWorld(String name) {
        return worlds.get(name);
    }

    /** Loads the named world, creating it with the creator's generator when it does not exist yet. */
    public static World createWorld(WorldCreator creator) {
        return worlds.computeIfAbsent(creator.name(), name -> new World(name, creator.generator()));
    }

    public static ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public static PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    /** Runs a command line (no leading slash) as the sender, the way the server does for typed commands. */
    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            e.printStackTrace();
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            return false;
        }
    }
}
