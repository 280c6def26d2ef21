// Stand-in for Bukkit's CommandSender (an interface there): a name, permissions, and the messages it was sent,
// each also printed as "[name] text" without colour codes.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.bukkit.ChatColor;

public abstract class CommandSender {
    private final String name;
    /** Lower-case permission nodes; "*" grants every node. */
    protected final Set<String> permissions = new HashSet<>();
    /** The messages sent to this sender, without colour codes. */
    public final List<String> messages = new ArrayList<>();

    protected CommandSender(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean hasPermission(String name) {
        return permissions.contains("*") || permissions.contains(name.toLowerCase(Locale.ROOT));
    }

    public void sendMessage(String message) {
        messages.add(ChatColor.stripColor(message));
        show(ChatColor.stripColor(message));
    }

    /** Prints a line of what happened to this sender. */
    public void show(String line) {
        System.out.println("[" + name + "] " + line);
    }
}
