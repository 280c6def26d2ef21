// Stand-in for Bukkit's PluginCommand: a command from plugin.yml, run by its executor.
package org.bukkit.command;

public final class PluginCommand extends Command {
    private CommandExecutor executor;

    public PluginCommand(String name) {
        super(name);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /** Runs the executor; when it returns false, the sender is shown the usage, as Bukkit does. */
    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        boolean success = executor.onCommand(sender, this, commandLabel, args);
        if (!success && !getUsage().isEmpty()) {
            for (String line : getUsage().replace("<command>", commandLabel).split("\n")) {
                sender.sendMessage(line);
            }
        }
        return success;
    }
}
