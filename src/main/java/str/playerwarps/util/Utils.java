package str.playerwarps.util;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

import str.playerwarps.PlayerWarps;

/**
 * Messages and the warp data kept under Warps-Created-By.<uuid>.
 */
public class Utils {
    /**
     * @param message Text with & colour codes.
     * @return The text with its colour codes translated.
     */
    public static String replace(String message) {
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    public static void sendMessage(CommandSender sender, String message) {
        sender.sendMessage(replace(message));
    }

    public static void sendConsoleMessage(String message) {
        Bukkit.getConsoleSender().sendMessage(replace(message));
    }

    /**
     * Adds edit time to a warp and notes it in its Edit-History.
     *
     * @param uuid     Owner of the warp.
     * @param seconds  Edit time to add.
     * @param note     Line for the Edit-History.
     * @param building New Building value.
     */
    public static void saveEditTime(String uuid, int seconds, String note, String building) {
        FileConfiguration data = PlayerWarps.get().getCustomData();
        String path = "Warps-Created-By." + uuid;
        data.set(path + ".Edit-Time", data.getInt(path + ".Edit-Time") + seconds);
        List<String> history = data.getStringList(path + ".Edit-History");
        history.add(note);
        data.set(path + ".Edit-History", history);
        setState(path, building);
    }

    public static void removeWarp(String uuid) {
        PlayerWarps.get().getCustomData().set("Warps-Created-By." + uuid, null);
        PlayerWarps.get().saveConfig();
    }

    /**
     * Puts a warp in its ready-to-build state.
     */
    public static void fixWarp(String uuid) {
        setState("Warps-Created-By." + uuid, "true");
    }

    /**
     * Sets Building, clears Approved and Need-Approval, and saves.
     */
    private static void setState(String path, String building) {
        FileConfiguration data = PlayerWarps.get().getCustomData();
        data.set(path + ".Building", building);
        data.set(path + ".Approved", "false");
        data.set(path + ".Need-Approval", "false");
        PlayerWarps.get().saveConfig();
    }

    /**
     * Shows one page of ten entries with a footer like the help menus'.
     */
    public static void paginate(CommandSender sender, List<String> entries, int page) {
        int pages = Math.max(1, (entries.size() + 9) / 10);
        if (page < 1 || page > pages) {
            sendMessage(sender, "&cPage &6" + page + " &cdoes not exist.");
            return;
        }
        for (String entry : entries.subList((page - 1) * 10, Math.min(page * 10, entries.size()))) {
            sendMessage(sender, " &e- &6" + entry);
        }
        sendMessage(sender, "&e- Showing page &6" + page + " &eof &6" + pages + " &e(" + entries.size() + " results).");
    }
}
