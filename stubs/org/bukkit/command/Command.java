// Stand-in for Bukkit's Command: a command's name and usage text.
package org.bukkit.command;

public abstract class Command {
    private final String name;
    /**
     * Bukkit defaults usage to "/" plus the name; here, empty.
     */
    private String usageMessage = "";

    protected Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getUsage() {
        return usageMessage;
    }

    public Command setUsage(String usage) {
        this.usageMessage = usage == null ? "" : usage;
        return this;
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);
}
