/*
 * Handles two chat commands, warpcreate and warpcreateblock, by branching in onCommand on the
 * command name, then on the argument count and then on the first argument. Warp state is read from
 * PlayerWarps.get().getCustomData() under "Warps-Created-By.<uuid>", whose Building, Approved and
 * Need-Approval strings decide which actions are allowed. The writes are left to Utils
 * (saveEditTime, removeWarp, fixWarp) and WorldListener (createWarp, approveVoidWorld,
 * approveConfirmVoidWorld), and reloadConfig usually follows them. Approval takes two steps:
 * approve must put the target into WorldListener.ready before approveconfirm will go ahead.
 * warpcreateblock gives an online player a lapis block tagged with a time length and a random
 * AntiDupe value. The private help methods build permission-filtered menus.
 */
package str.playerwarps.commands;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;

import str.playerwarps.PlayerWarps;
import str.playerwarps.listener.WorldListener;
import str.playerwarps.util.ItemMetadata;
import str.playerwarps.util.RandomStringGenerator;
import str.playerwarps.util.Utils;

/**
 * The same instance can be registered for both commands because onCommand picks its behaviour from
 * cmd.getName(), compared without regard to case.
 */
public class Commands implements CommandExecutor, Listener {
    /**
     * Static, so every instance shares it, and each constructor call replaces the value set by the
     * one before.
     */
    static PlayerWarps plugin;

    /**
     * Constructor for the {@link Commands} Listener.
     *
     * @param instance Plugin instance.
     */
    public Commands(PlayerWarps instance) {
        plugin = instance;
    }

    /**
     * Returning false makes Bukkit also print the command's usage from the plugin description, so
     * the paths that return false give that extra output. Every path that falls through reaches
     * the final return true and gets only the messages sent here.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if (cmd.getName().equalsIgnoreCase("warpcreate")) {
            // Any sender that is not a player is turned away first because the branches below
            // cast the sender to Player.
            if (!(sender instanceof Player)) {
                Utils.sendConsoleMessage("&cYou cannot use this command in console.");
            } else if (!sender.hasPermission("core.warpcreates")) {
                Utils.sendMessage(sender, noPerms);
            } else {
                // A bare /warpcreate shows the filtered help and returns false, so the usage line
                // follows it.
                if (args.length == 0) {
                    helpMenu(sender);
                    return false;
                } else if (args.length == 1) {
                    if (args[0].equalsIgnoreCase("reload")) {
                        if (!sender.hasPermission("core.warpcreates.reload")) {
                            Utils.sendMessage(sender, noPerms);
                        } else {
                            // Only the plugin's reloadConfig runs here. No warp data is changed.
                            PlayerWarps.get().reloadConfig();
                            Utils.sendMessage(sender, "&aSuccessfully reloaded PlayerWarps.");
                        }
                    } else if (args[0].equalsIgnoreCase("warpqueue")) {
                        if (sender.hasPermission("core.warpcreates.warpqueue")) {
                            Utils.sendMessage(sender, "&cPlease enter a page number.");
                            return false;
                        } else {
                            Utils.sendMessage(sender, noPerms);
                        }
                    } else if (args[0].equalsIgnoreCase("create")) {
                        if (!sender.hasPermission("core.warpcreates.create")) {
                            Utils.sendMessage(sender, noPerms);
                            return false;
                        }
                        helpMenu(sender);
                        return false;
                    } else if (args[0].equalsIgnoreCase("delete")) {
                        if (!sender.hasPermission("core.warpcreates.delete")) {
                            Utils.sendMessage(sender, noPerms);
                            return false;
                        }
                        helpMenu(sender);
                        return false;
                    } else if (args[0].equalsIgnoreCase("fix")) {
                        if (!sender.hasPermission("core.warpcreates.fix")) {
                            Utils.sendMessage(sender, noPerms);
                            return false;
                        }
                        helpMenu(sender);
                        return false;
                    }
                } else if (args.length == 4 && args[0].equalsIgnoreCase("create")) {
                    if (args[0].equalsIgnoreCase("create")) {
                        if (!sender.hasPermission("core.warpcreates.create")) {
                            Utils.sendMessage(sender, noPerms);
                        } else if (args[1] != null) {

                            // Only a single time span unit (h, m or s) is accepted
                            if (!args[2].equalsIgnoreCase("h") && !args[2].equalsIgnoreCase("m") && !args[2].equalsIgnoreCase("s")) {
                                Utils.sendMessage(sender, "&cYou can only use 1 time span in warpcreation.");
                                return false;
                            }

                            // Returns null when the named player is not online, which sends the
                            // request to the OfflinePlayer path below.
                            Player target = Bukkit.getPlayer(args[3]);

                            if (target != null) {
                                // When the target already has a data section, edit time is added
                                // only if Building reads "false". A missing Building value also
                                // ends in the "they are building" reply.
                                if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + target.getUniqueId().toString()) != null) {
                                    if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + target.getUniqueId().toString() + ".Building") != null && PlayerWarps.get().getCustomData().getString("Warps-Created-By." + target.getUniqueId().toString() + ".Building").equalsIgnoreCase("false")) {

                                        // Checks if not numeric or space
                                        Pattern pattern = Pattern.compile("[^0-9 ]");
                                        // find() stops at the first character that is neither a
                                        // digit nor a space. "10" passes, while "1a" or "-5"
                                        // matches and is rejected.
                                        Matcher match = pattern.matcher(args[1]);
                                        boolean found = match.find();
                                        if (found) {
                                            Utils.sendMessage(sender, "&cError: the time is not alphabetic nor symbolized.");
                                            return false;
                                        }

                                        // The amount is turned into seconds: 10 with m gives 600,
                                        // 2 with h gives 7200, and 45 with s stays 45.
                                        int time = 0;

                                        if (args[2].equalsIgnoreCase("h")) {
                                            time = Integer.parseInt(args[1]) * 3600;
                                        } else if (args[2].equalsIgnoreCase("m")) {
                                            time = Integer.parseInt(args[1]) * 60;
                                        } else if (args[2].equalsIgnoreCase("s")) {
                                            time = Integer.parseInt(args[1]);
                                        }

                                        // Called before every WorldListener call in this class;
                                        // its return value is discarded.
                                        PlayerWarps.getWorldSetup();
                                        // createWarp runs before saveEditTime, so the world step
                                        // happens first and the edit time is then recorded against
                                        // the player's UUID string.
                                        WorldListener.createWarp(target);
                                        Date now = new Date();
                                        // The pattern gives day/month/year with a 24-hour clock
                                        // followed by the AM/PM marker. It is appended to a label
                                        // such as "(+10m) " to form the entry passed to
                                        // saveEditTime.
                                        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss a");
                                        Utils.saveEditTime(target.getUniqueId().toString(), time, "(+" + args[1] + args[2] + ") " + format.format(now), "true");

                                        // The player is online in this branch, so both the sender
                                        // and the target are told, and the target is also told how
                                        // to reach the warp.
                                        Utils.sendMessage(sender, "&eYou've successfully added &6" + args[1] + args[2] + " &eof edit time to &6" + target.getName() + "'s warp.");
                                        Utils.sendMessage(target, "&6" + args[1] + args[2] + " &eof edit time has been successfully added to your warp.");
                                        Utils.sendMessage(target, "&eYou may start editing your warp by accessing the &6control panel &eblock at your warp.");
                                        Utils.sendMessage(target, "&eTo go to your warp issue the follow command: &6/pw " + target.getName());
                                    } else {
                                        Utils.sendMessage(sender, "&cYou cannot add edit time to &6" + target.getName() + "'s &cwarp as they are building.");
                                    }
                                } else if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + target.getUniqueId().toString()) == null) {

                                    // Checks if not numeric or space
                                    Pattern pattern = Pattern.compile("[^0-9 ]");
                                    Matcher match = pattern.matcher(args[1]);
                                    boolean found = match.find();
                                    if (found) {
                                        Utils.sendMessage(sender, "&cError: the time is not alphabetic nor symbolized.");
                                        return false;
                                    }

                                    int time = 0;

                                    if (args[2].equalsIgnoreCase("h")) {
                                        time = Integer.parseInt(args[1]) * 3600;
                                    } else if (args[2].equalsIgnoreCase("m")) {
                                        time = Integer.parseInt(args[1]) * 60;
                                    } else if (args[2].equalsIgnoreCase("s")) {
                                        time = Integer.parseInt(args[1]);
                                    }

                                    PlayerWarps.getWorldSetup();
                                    WorldListener.createWarp(target);
                                    Date now = new Date();
                                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss a");
                                    Utils.saveEditTime(target.getUniqueId().toString(), time, "(+" + args[1] + args[2] + ") " + format.format(now), "true");

                                    Utils.sendMessage(sender, "&eYou've successfully &a&lcreated &eand added &6" + args[1] + args[2] + " &eof edit time to &6" + target.getName() + "'s warp.");
                                    Utils.sendMessage(target, "&eYour warp has successfully been &a&lcreated &eand &6" + args[1] + args[2] + " &eof edit time has been added to your warp.");
                                    Utils.sendMessage(target, "&eYou may start editing your warp by accessing the &6control panel &eblock at your warp.");
                                    Utils.sendMessage(target, "&eTo go to your warp issue the follow command: &6/pw " + target.getName());
                                }
                            } else {
                                // Used when the name is not online. The UUID from this lookup keys
                                // the data section read below.
                                OfflinePlayer target2 = Bukkit.getOfflinePlayer(args[3]);

                                if (target2 == null) {
                                    Utils.sendMessage(sender, "&cError: This player has never joined the server");
                                    return false;
                                }
                                // Unlike the online branch, this path does not check Building
                                // before adding time to an existing section.
                                if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + target2.getUniqueId().toString()) != null) {

                                    // Checks if not numeric or space
                                    Pattern pattern = Pattern.compile("[^0-9 ]");
                                    Matcher match = pattern.matcher(args[1]);
                                    boolean found = match.find();
                                    if (found) {
                                        Utils.sendMessage(sender, "&cError: the time is not alphabetic nor symbolized.");
                                        return false;
                                    }
                                    int time = 0;

                                    if (args[2].equalsIgnoreCase("h")) {
                                        time = Integer.parseInt(args[1]) * 3600;
                                    } else if (args[2].equalsIgnoreCase("m")) {
                                        time = Integer.parseInt(args[1]) * 60;
                                    } else if (args[2].equalsIgnoreCase("s")) {
                                        time = Integer.parseInt(args[1]);
                                    }

                                    PlayerWarps.getWorldSetup();
                                    WorldListener.createWarp(target2);
                                    Date now = new Date();
                                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss a");
                                    Utils.saveEditTime(target2.getUniqueId().toString(), time, "(+" + args[1] + args[2] + ") " + format.format(now), "true");

                                    // Only the sender is told, since the target is not online to
                                    // receive a message.
                                    Utils.sendMessage(sender, "&eYou've successfully added &6" + args[1] + args[2] + " &eof edit time to &6" + target2.getName() + "'s warp.");
                                } else if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + target2.getUniqueId().toString()) == null) {
                                    // Checks if not numeric or space
                                    Pattern pattern = Pattern.compile("[^0-9 ]");
                                    Matcher match = pattern.matcher(args[1]);
                                    boolean found = match.find();
                                    if (found) {
                                        Utils.sendMessage(sender, "&cError: the time is not alphabetic nor symbolized.");
                                        return false;
                                    }
                                    int time = 0;

                                    if (args[2].equalsIgnoreCase("h")) {
                                        time = Integer.parseInt(args[1]) * 3600;
                                    } else if (args[2].equalsIgnoreCase("m")) {
                                        time = Integer.parseInt(args[1]) * 60;
                                    } else if (args[2].equalsIgnoreCase("s")) {
                                        time = Integer.parseInt(args[1]);
                                    }

                                    PlayerWarps.getWorldSetup();
                                    WorldListener.createWarp(target2);
                                    Date now = new Date();
                                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss a");
                                    Utils.saveEditTime(target2.getUniqueId().toString(), time, "(+" + args[1] + args[2] + ") " + format.format(now), "true");
                                    Utils.sendMessage(sender, "&eYou've successfully &a&lcreated &eand added &6" + args[1] + args[2] + " &eof edit time to &6" + target2.getName() + "'s warp.");
                                }
                            }
                        } else {
                            // Reached when args[1] is null. The help menu is shown and the method
                            // returns true.
                            helpMenu(sender);
                        }
                    }
                } else if (args.length == 3 && args[0].equalsIgnoreCase("warpqueue")) {
                    if (args[0].equalsIgnoreCase("warpqueue")) {
                        if (sender.hasPermission("core.warpcreates.warpqueue")) {
                            Utils.sendMessage(sender, "&cPlease enter a page number.");
                            return false;
                        } else {
                            Utils.sendMessage(sender, noPerms);
                        }
                    }
                } else if (args.length == 2 && !args[0].equalsIgnoreCase("commandAdd") && !args[0].equalsIgnoreCase("commandDel")) {
                    // create with only a player name is missing the amount and unit, so the help
                    // menu is shown.
                    if (args[0].equalsIgnoreCase("create")) {
                        if (!sender.hasPermission("core.warpcreates.create")) {
                            Utils.sendMessage(sender, noPerms);
                            return false;
                        }
                        helpMenu(sender);
                        return false;
                    } else if (args[0].equalsIgnoreCase("delete")) {
                        if (!sender.hasPermission("core.warpcreates.delete")) {
                            Utils.sendMessage(sender, noPerms);
                        } else {
                            // delete <player>: the online path can also reset the player, while
                            // the offline path only removes the stored warp.
                            Player target = Bukkit.getPlayer(args[1]);
                            if (target != null) {
                                if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + target.getUniqueId().toString()) != null) {
                                    // removeWarp gets the UUID string, and reloadConfig follows
                                    // before the Building value is read again.
                                    Utils.removeWarp(target.getUniqueId().toString());
                                    PlayerWarps.get().reloadConfig();
                                    // Building is read after removeWarp. The player is reset only
                                    // when that value still reads "true" and Main-world names a
                                    // world Bukkit knows.
                                    if (Bukkit.getWorld(PlayerWarps.get().getCustomData().getString("Main-world")) != null && PlayerWarps.get().getCustomData().getString("Warps-Created-By." + target.getUniqueId().toString() + ".Building") != null && PlayerWarps.get().getCustomData().getString("Warps-Created-By." + target.getUniqueId().toString() + ".Building").equalsIgnoreCase("true")) {
                                        // The reset sends the player to the main world's spawn in
                                        // survival mode, then empties their inventory and removes
                                        // every active potion effect.
                                        target.teleport(Bukkit.getWorld(PlayerWarps.get().getCustomData().getString("Main-world")).getSpawnLocation());
                                        target.setGameMode(GameMode.SURVIVAL);
                                        target.getInventory().clear();
                                        for (PotionEffect effects : target.getActivePotionEffects()) {
                                            target.removePotionEffect(effects.getType());
                                        }
                                    }
                                    Utils.sendMessage(sender, "&6" + target.getName() + "'s &eplayerwarp has been deleted!");
                                } else {
                                    Utils.sendMessage(sender, "&6" + target.getName() + " &edoesn't have a playerwarp.");
                                }
                            } else {
                                // An offline player cannot be teleported, so only the data is
                                // removed and the sender told.
                                OfflinePlayer target2 = Bukkit.getOfflinePlayer(args[1]);
                                if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + target2.getUniqueId().toString()) != null) {
                                    Utils.removeWarp(target2.getUniqueId().toString());
                                    PlayerWarps.get().reloadConfig();
                                    Utils.sendMessage(sender, "&6" + target2.getName() + "'s &eplayerwarp has been deleted!");
                                } else {
                                    Utils.sendMessage(sender, "&6" + target2.getName() + " &edoesn't have a playerwarp.");
                                }
                            }
                        }
                    } else if (args[0].equalsIgnoreCase("fix")) {
                        if (!sender.hasPermission("core.warpcreates.fix")) {
                            Utils.sendMessage(sender, noPerms);
                        } else {
                            // fix <player> follows the same layout as delete, but calls
                            // Utils.fixWarp instead of removeWarp.
                            Player target = Bukkit.getPlayer(args[1]);
                            if (target != null) {
                                if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + target.getUniqueId().toString()) != null) {
                                    Utils.fixWarp(target.getUniqueId().toString());
                                    PlayerWarps.get().reloadConfig();
                                    // As in delete, a player whose Building still reads "true"
                                    // after the fix is moved to the main world spawn and reset.
                                    if (Bukkit.getWorld(PlayerWarps.get().getCustomData().getString("Main-world")) != null && PlayerWarps.get().getCustomData().getString("Warps-Created-By." + target.getUniqueId().toString() + ".Building") != null && PlayerWarps.get().getCustomData().getString("Warps-Created-By." + target.getUniqueId().toString() + ".Building").equalsIgnoreCase("true")) {
                                        target.teleport(Bukkit.getWorld(PlayerWarps.get().getCustomData().getString("Main-world")).getSpawnLocation());
                                        target.setGameMode(GameMode.SURVIVAL);
                                        target.getInventory().clear();
                                        for (PotionEffect effects : target.getActivePotionEffects()) {
                                            target.removePotionEffect(effects.getType());
                                        }
                                    }
                                    Utils.sendMessage(sender, "&6" + target.getName() + "'s &eplayerwarp was put in ready to build state (Fixed if broken)!");
                                } else {
                                    Utils.sendMessage(sender, "&6" + target.getName() + " &edoesn't have a playerwarp.");
                                }
                            } else {
                                // For a player who is not online, only fixWarp and reloadConfig
                                // run.
                                OfflinePlayer target2 = Bukkit.getOfflinePlayer(args[1]);
                                if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + target2.getUniqueId().toString()) != null) {
                                    Utils.fixWarp(target2.getUniqueId().toString());
                                    PlayerWarps.get().reloadConfig();
                                    Utils.sendMessage(sender, "&6" + target2.getName() + "'s &eplayerwarp was put in ready to build state (Fixed if broken)!");
                                } else {
                                    Utils.sendMessage(sender, "&6" + target2.getName() + " &edoesn't have a playerwarp.");
                                }
                            }
                        }
                    } else if (args[0].equalsIgnoreCase("warpqueue")) {
                        if (!sender.hasPermission("core.warpcreates.warpqueue")) {
                            Utils.sendMessage(sender, noPerms);
                        } else {
                            if (args.length == 2) {
                                // A local list that shadows the static warpqueue field. It is
                                // rebuilt on every call from the stored data.
                                ArrayList<String> warpqueue = new ArrayList<>();
                                // With no Warps-Created-By section at all there is nothing to
                                // list, so the empty-queue message is sent and false returned.
                                if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By") == null) {
                                    Utils.sendMessage(sender, "&eThere are no &6warps &ein queue for &6approval&e.");
                                    return false;
                                }
                                // getKeys(false) returns only the direct children, which are the
                                // per-player UUID strings. UUID.fromString throws on any key that
                                // is not in UUID form.
                                Set<String> set = PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By").getKeys(false);
                                for (String string : set) {
                                    UUID uuid = UUID.fromString(string);
                                    OfflinePlayer target = Bukkit.getOfflinePlayer(uuid);
                                    // Entries without a Building value, or with Building other
                                    // than "false", are skipped.
                                    if (!target.hasPlayedBefore() && target == null || PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + uuid.toString()) == null || PlayerWarps.get().getCustomData().getString("Warps-Created-By." + target.getUniqueId().toString() + ".Building") == null || !(PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".Building").equalsIgnoreCase("false"))) {
                                        continue;
                                    }
                                    // A name joins the queue only when Building reads "false" and
                                    // Need-Approval reads "true".
                                    if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".Need-Approval").equalsIgnoreCase("true")) {
                                        warpqueue.add(target.getName());
                                    }
                                }

                                // Entries skipped by the continue above are not queued. This
                                // early exit fires whenever no warp is queued.
                                if (warpqueue.isEmpty()) {
                                    Utils.sendMessage(sender, "&eThere are no &6warps &ein queue for &6approval&e.");
                                    return false;
                                }

                                // Checks if not numeric or space
                                Pattern pattern = Pattern.compile("[^0-9 ]");
                                // The page text is checked only after the queue is built. With an
                                // empty queue, even a page like "x" gets the empty-queue message
                                // instead of the page prompt.
                                Matcher match = pattern.matcher(args[1]);
                                boolean found = match.find();
                                if (found) {
                                    Utils.sendMessage(sender, "&cPlease enter a page number.");
                                    return true;
                                }

                                Utils.sendMessage(sender, "&eShowing all results for &3PlayerWarps &eneeding approval: ");
                                // Utils.paginate receives the sender, the queued names and the
                                // parsed page number, and produces the listing itself.
                                Utils.paginate(sender, warpqueue, Integer.parseInt(args[1]));
                                return true;
                            } else {
                                Utils.sendMessage(sender, "&cPlease enter a page number.");
                            }
                        }// command warpqueue //
                    } else if (args[0].equalsIgnoreCase("approve")) {
                        if (!sender.hasPermission("core.warpcreates.approve")) {
                            Utils.sendMessage(sender, noPerms);
                        } else {
                            // The name is resolved as an OfflinePlayer, so a target who is not
                            // online can still be approved.
                            OfflinePlayer target = Bukkit.getOfflinePlayer(args[1]);
                            Player player = (Player) sender;
                            if (target.hasPlayedBefore() || target != null) {
                                if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + target.getUniqueId().toString()) != null) {
                                    // Approval starts only when Building reads "false" and
                                    // Approved reads "false". Each other state gets its own reply.
                                    if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + target.getUniqueId().toString() + ".Building") != null && PlayerWarps.get().getCustomData().getString("Warps-Created-By." + target.getUniqueId().toString() + ".Building").equalsIgnoreCase("false")) {

                                        if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + target.getUniqueId().toString() + ".Approved") != null && PlayerWarps.get().getCustomData().getString("Warps-Created-By." + target.getUniqueId().toString() + ".Approved").equalsIgnoreCase("false")) {
                                            PlayerWarps.getWorldSetup();
                                            // The sender is passed along with the target. The cast
                                            // to Player above holds because other senders are refused
                                            // at the top of this command.
                                            WorldListener.approveVoidWorld(player, target);
                                            // No success message is sent from here; what the
                                            // sender sees on approval comes from approveVoidWorld.
                                            PlayerWarps.get().reloadConfig();
                                        } else {
                                            Utils.sendMessage(sender, "&6" + target.getName() + "'s &eplayerwarp is already approved.");
                                        }
                                    } else {
                                        Utils.sendMessage(sender, "&6" + target.getName() + "'s &eplayerwarp cannot be approved while they are building.");
                                    }
                                } else {
                                    Utils.sendMessage(sender, "&6" + target.getName() + " &edoesn't have a playerwarp.");
                                }
                            }
                        }// command approve //
                    } else if (args[0].equalsIgnoreCase("approveconfirm")) {
                        // Checks core.warpcreates.approve, the node approve uses, while helpMenu
                        // shows this subcommand to holders of core.warpcreates.approveconfirm.
                        if (!sender.hasPermission("core.warpcreates.approve")) {
                            Utils.sendMessage(sender, noPerms);
                        } else {
                            OfflinePlayer target = Bukkit.getOfflinePlayer(args[1]);
                            if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + target.getUniqueId().toString()) != null) {
                                if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + target.getUniqueId().toString() + ".Building") != null && PlayerWarps.get().getCustomData().getString("Warps-Created-By." + target.getUniqueId().toString() + ".Building").equalsIgnoreCase("false")) {
                                    if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + target.getUniqueId().toString() + ".Approved") != null && PlayerWarps.get().getCustomData().getString("Warps-Created-By." + target.getUniqueId().toString() + ".Approved").equalsIgnoreCase("false")) {
                                        // Confirmation needs all three values at once: Building
                                        // "false", Approved "false" and Need-Approval "true". A
                                        // Need-Approval other than "true" gets the "not ready yet"
                                        // reply.
                                        if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + target.getUniqueId().toString() + ".Need-Approval") != null && PlayerWarps.get().getCustomData().getString("Warps-Created-By." + target.getUniqueId().toString() + ".Need-Approval").equalsIgnoreCase("true")) {
                                            PlayerWarps.getWorldSetup();
                                            // WorldListener.ready is keyed by the OfflinePlayer.
                                            // The target is found there only after an approve call
                                            // has been made for it, so approve must come before
                                            // approveconfirm.
                                            if (WorldListener.ready.containsKey(target)) {

                                                PlayerWarps.getWorldSetup();
                                                // The target is passed with false as the second
                                                // argument; the sender is not passed, unlike in
                                                // approve.
                                                WorldListener.approveConfirmVoidWorld(target, false);
                                                Utils.sendMessage(sender, "&eYou have confirmed approval of &6" + target.getName() + "'s &eplayerwarp!");
                                            } else {
                                                Utils.sendMessage(sender, "&eYou cannot confirm approval for &6" + target.getName() + "'s &eplayerwarp as no one has looked at it:");
                                                Utils.sendMessage(sender, "&f/&ewarpcreate approve &6" + target.getName());
                                            }
                                            // reloadConfig runs whether or not confirmation
                                            // happened.
                                            PlayerWarps.get().reloadConfig();
                                        } else {
                                            Utils.sendMessage(sender, "&6" + target.getName() + "'s &eplayerwarp is not ready yet.");
                                        }
                                    } else {
                                        Utils.sendMessage(sender, "&6" + target.getName() + "'s &eplayerwarp is already approved.");
                                    }
                                } else {
                                    Utils.sendMessage(sender, "&6" + target.getName() + "'s &eplayerwarp cannot be approved while they are building.");
                                }
                            } else {
                                Utils.sendMessage(sender, "&6" + target.getName() + " &edoesn't have a playerwarp.");
                            }
                        }// command approve confirm //
                    } else {
                        helpMenu(sender);
                    }
                } else if (args.length >= 1) {
                    // Case-sensitive, so only the exact spelling commandAdd is accepted here; the
                    // other branches ignore case.
                    if (args[0].equals("commandAdd")) {
                        if (!sender.hasPermission("core.warpcreates.commandAdd")) {
                            Utils.sendMessage(sender, noPerms);
                        } else {
                            if (args.length >= 1) {
                                // By the branches above, commandAdd always has at least one word
                                // after it when it gets here.
                                if (sender instanceof Player) {
                                    // Joins args[1..], lowercased, with a space after each word, and
                                    // StringUtils.chop then drops the last character. With the
                                    // arguments commandAdd kit tools a b, the stored entry is "kit
                                    // tools a b" without the final space.
                                    String command = "";
                                    for (int i = 1; i < args.length; i++) {
                                        String arg = args[i] + " ";
                                        command += arg.toLowerCase();
                                    }
                                    Player p = (Player) sender;
                                    // The lookup uses the chopped text, so entries are stored and
                                    // compared without the trailing space.
                                    if (PlayerWarps.get().getCustomData().getStringList("command-whitelist").contains(StringUtils.chop(command))) {
                                        // The reply uses the unchopped text, whose trailing space
                                        // separates the entry from the word that follows.
                                        p.sendMessage(Utils.replace("&6" + command + "&eis already whitelisted"));
                                        return true;
                                    }
                                    // The whole list is read, extended and written back with set
                                    // before saveConfig and reloadConfig run, so the new entry is
                                    // already in the data when they are called.
                                    List<String> commands = PlayerWarps.get().getCustomData().getStringList("command-whitelist");
                                    commands.add(StringUtils.chop(command));
                                    PlayerWarps.get().getCustomData().set("command-whitelist", commands);
                                    PlayerWarps.get().saveConfig();
                                    PlayerWarps.get().reloadConfig();
                                    p.sendMessage(Utils.replace("&6" + command + "&ehas been added to the command whitelist"));
                                } else {
                                    sender.sendMessage(Utils.replace("&eOnly players can execute that command"));
                                }
                            } else {
                                sender.sendMessage(Utils.replace("&ePlease specify a command to whitelist"));
                            }
                        }
                    } else if (args[0].equals("commandDel")) {
                        if (!sender.hasPermission("core.warpcreates.commandDel")) {
                            Utils.sendMessage(sender, noPerms);
                        } else {
                            if (args.length >= 1) {
                                if (sender instanceof Player) {
                                    // Built the same way as in commandAdd, so "commandDel Kit
                                    // Tools" looks for the stored entry "kit tools".
                                    String command = "";
                                    for (int i = 1; i < args.length; i++) {
                                        String arg = args[i] + " ";
                                        // Each word is lowercased before matching, as commandAdd
                                        // stores it.
                                        command += arg.toLowerCase();
                                    }
                                    Player p = (Player) sender;
                                    // An entry that is not on the list is reported and nothing is
                                    // written.
                                    if (!PlayerWarps.get().getCustomData().getStringList("command-whitelist").contains(StringUtils.chop(command))) {
                                        p.sendMessage(Utils.replace("&6" + command + "&ewasn't already whitelisted"));
                                        return true;
                                    }
                                    List<String> commands = PlayerWarps.get().getCustomData().getStringList("command-whitelist");
                                    // List.remove(Object) drops only the first equal entry.
                                    // commandAdd refuses duplicates, so entries it added appear
                                    // once.
                                    commands.remove(StringUtils.chop(command));
                                    PlayerWarps.get().getCustomData().set("command-whitelist", commands);
                                    PlayerWarps.get().saveConfig();
                                    PlayerWarps.get().reloadConfig();
                                    p.sendMessage(Utils.replace("&6" + command + "&ehas been removed from the command whitelist"));
                                } else {
                                    sender.sendMessage(Utils.replace("&eOnly players can execute that command"));
                                }
                            } else {
                                sender.sendMessage(Utils.replace("&ePlease specify a command to unwhitelist"));
                            }
                        }
                    } else {
                        helpMenu(sender);
                    }
                }
            }
        }// command warpcreate //

        else if (cmd.getName().equalsIgnoreCase("warpcreateblock")) {
            if (!sender.hasPermission("core.warpcreates.giveblock")) {
                Utils.sendMessage(sender, noPerms);
            } else {
                if (sender instanceof ConsoleCommandSender) {
                    // With no arguments the console gets the console version of the block help.
                    if (args.length == 0) {
                        blockHelpMenuConsole();
                    } else if (args.length == 4) {
                        if (args[0].equalsIgnoreCase("giveBlock")) {
                            if (args[1] != null) {
                                // Only a single time span unit (h, m or s) is accepted
                                if (!args[2].equalsIgnoreCase("h") && !args[2].equalsIgnoreCase("m") && !args[2].equalsIgnoreCase("s")) {
                                    Utils.sendMessage(sender, "&cYou can only use 1 time span in warpcreation.");
                                } else {
                                    // Only an online player can receive the item, since it goes
                                    // straight into their inventory.
                                    Player target = Bukkit.getPlayer(args[3]);

                                    if (target != null) {
                                        // The item is refused only when Building reads "true". A
                                        // missing section or any other value lets the block be
                                        // given.
                                        if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + target.getUniqueId().toString() + ".Building") != null && PlayerWarps.get().getCustomData().getString("Warps-Created-By." + target.getUniqueId().toString() + ".Building").equalsIgnoreCase("true")) {
                                            Utils.sendConsoleMessage("&6" + target.getName() + " &ccannot be given this item as they're building a warp already.");
                                        } else {
                                            // Checks if not numeric or space
                                            Pattern pattern = Pattern.compile("[^0-9 ]");
                                            Matcher match = pattern.matcher(args[1]);
                                            boolean found = match.find();
                                            if (found) {
                                                Utils.sendMessage(sender, "&cError: the time is not alphabetic nor symbolized.");
                                                return false;
                                            }

                                            @SuppressWarnings("unused")
                                            int time = 0;
                                            // The amount and unit are joined with no space:
                                            // giveBlock 10 m Steve gives "10m". This text is what
                                            // the item carries in its name, its lore and its
                                            // WarpCreate tag.
                                            String timelength = args[1] + args[2];

                                            if (args[2].equalsIgnoreCase("h")) {
                                                time = Integer.parseInt(args[1]) * 3600;
                                            } else if (args[2].equalsIgnoreCase("m")) {
                                                time = Integer.parseInt(args[1]) * 60;
                                            } else if (args[1].equalsIgnoreCase("s")) {
                                                time = Integer.parseInt(args[1]);
                                            }

                                            // WarpCreate Block
                                            List<String> wclore = new ArrayList<>();
                                            // The item is a plain lapis block whose display name
                                            // and lore say what it is.
                                            ItemStack wcblock = new ItemStack(Material.LAPIS_BLOCK);
                                            ItemMeta im = wcblock.getItemMeta();
                                            wclore.add(Utils.replace("&3This is a WarpCreate."));
                                            wclore.add(Utils.replace("&3WarpCreates allow the player with"));
                                            wclore.add(Utils.replace("&3this item to create a PlayerWarp."));
                                            wclore.add(Utils.replace("&3This will clear your inventory so put away any other items."));
                                            wclore.add(Utils.replace("&7[&eRight-Click this to create a " + timelength + " WarpCreate&7]"));
                                            im.setDisplayName(Utils.replace("&3WarpCreate &7[&3" + timelength + "&7]"));
                                            im.setLore(wclore);
                                            wcblock.setItemMeta(im);
                                            // A 35-character string from RandomStringGenerator is
                                            // stored under the AntiDupe tag, so each block handed
                                            // out carries its own value. setMetadata returns the
                                            // stack to use, which is why the result is assigned
                                            // back.
                                            String antiDupe = RandomStringGenerator.randomString(35, true, true, false);
                                            wcblock = ItemMetadata.setMetadata(wcblock, "AntiDupe", antiDupe);
                                            // addItem returns the items that did not fit. With a
                                            // full inventory the target gets no block, and only
                                            // that is reported.
                                            if (!target.getInventory().addItem(ItemMetadata.setMetadata(wcblock, "WarpCreate", timelength)).isEmpty()) {
                                                Utils.sendConsoleMessage("&6" + target.getName() + "'s &cinventory is full.");
                                                return true;
                                            }

                                            // The giver's confirmation goes to the console and the
                                            // receiving player gets a message of their own.
                                            Utils.sendConsoleMessage("&eYou have given a &3" + timelength + " &eWarpCreate &eto &6" + target.getName() + " &e.");
                                            Utils.sendMessage(target, "&eYou have been given a &3" + timelength + " &eWarpCreate &eto &6" + target.getName() + " &e.");
                                        }
                                    } else {
                                        // The name given is echoed back as typed, because no
                                        // Player object exists for it.
                                        Utils.sendMessage(sender, "&6" + args[3] + " &eis not online.");
                                    }
                                }
                            } else {
                                blockHelpMenuConsole();
                            }
                        } else {
                            blockHelpMenuConsole();
                        }
                    } else {
                        blockHelpMenuConsole();
                    }
                } else if (sender instanceof Player) {
                    // The player branch follows the same steps as the console branch, but its
                    // replies go to the sender instead of the console.
                    if (args.length == 0) {
                        blockHelpMenu(sender);
                    } else if (args.length == 4) {
                        if (args[0].equalsIgnoreCase("giveBlock")) {
                            if (args[1] != null) {
                                // Only a single time span unit (h, m or s) is accepted
                                if (!args[2].equalsIgnoreCase("h") && !args[2].equalsIgnoreCase("m") && !args[2].equalsIgnoreCase("s")) {
                                    Utils.sendMessage(sender, "&cYou can only use 1 time span in warpcreation.");
                                } else {
                                    // As in the console branch, the receiver must be online and
                                    // must not have Building set to "true".
                                    Player target = Bukkit.getPlayer(args[3]);
                                    if (target != null) {
                                        if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + target.getUniqueId().toString() + ".Building") != null && PlayerWarps.get().getCustomData().getString("Warps-Created-By." + target.getUniqueId().toString() + ".Building").equalsIgnoreCase("true")) {
                                            Utils.sendMessage(sender, "&6" + target.getName() + "&ccannot be given this item as they're building a warp already.");
                                        } else {
                                            // Checks if not numeric or space
                                            Pattern pattern = Pattern.compile("[^0-9 ]");
                                            Matcher match = pattern.matcher(args[1]);
                                            boolean found = match.find();
                                            if (found) {
                                                Utils.sendMessage(sender, "&cError: the time is not alphabetic nor symbolized.");
                                                return false;
                                            }

                                            @SuppressWarnings("unused")
                                            int time = 0;
                                            // Same joined text as in the console branch, for
                                            // example "30m" for an amount of 30 with unit m.
                                            String timelength2 = args[1] + args[2];

                                            if (args[2].equalsIgnoreCase("h")) {
                                                time = Integer.parseInt(args[1]) * 3600;
                                            } else if (args[2].equalsIgnoreCase("m")) {
                                                time = Integer.parseInt(args[1]) * 60;
                                            } else if (args[1].equalsIgnoreCase("s")) {
                                                time = Integer.parseInt(args[1]);
                                            }

                                            // WarpCreate Block
                                            List<String> wclore2 = new ArrayList<>();
                                            // Built like the console version: lapis block, display
                                            // name, the same five lore lines, then the AntiDupe
                                            // tag.
                                            ItemStack wcblock2 = new ItemStack(Material.LAPIS_BLOCK);
                                            ItemMeta im2 = wcblock2.getItemMeta();
                                            im2.setDisplayName(Utils.replace("&3WarpCreate &7[&3" + timelength2 + "&7]"));
                                            wclore2.add(Utils.replace("&3This is a WarpCreate."));
                                            wclore2.add(Utils.replace("&3WarpCreates allow the player with"));
                                            wclore2.add(Utils.replace("&3this item to create a PlayerWarp."));
                                            wclore2.add(Utils.replace("&3This will clear your inventory so put away any other items."));
                                            wclore2.add(Utils.replace("&7[&eRight-Click this to create a " + timelength2 + " WarpCreate&7]"));
                                            im2.setLore(wclore2);
                                            wcblock2.setItemMeta(im2);
                                            String antiDupe2 = RandomStringGenerator.randomString(35, true, true, false);
                                            wcblock2 = ItemMetadata.setMetadata(wcblock2, "AntiDupe", antiDupe2);
                                            // If addItem returns anything left over, the item did
                                            // not fit, so the sender is told the inventory is full
                                            // and no success message follows.
                                            if (!target.getInventory().addItem(ItemMetadata.setMetadata(wcblock2, "WarpCreate", timelength2)).isEmpty()) {
                                                Utils.sendMessage(sender, "&6" + target.getName() + "'s &cinventory is full.");
                                                return true;
                                            }

                                            // On success both the sender and the receiver are
                                            // told, naming the time length given.
                                            Utils.sendMessage(sender, "&eYou have given a &3" + timelength2 + " &eWarpCreate &eto &6" + target.getName() + " &e.");
                                            Utils.sendMessage(target, "&eYou have been given a &3" + timelength2 + " &eWarpCreate &eto &6" + target.getName() + " &e.");
                                        }
                                    } else {
                                        // Reached when no online player matches args[3].
                                        Utils.sendMessage(sender, "&6" + args[3] + " &eis not online.");
                                    }
                                }
                            } else {
                                blockHelpMenu(sender);
                            }
                        } else {
                            blockHelpMenu(sender);
                        }
                    } else {
                        blockHelpMenu(sender);
                    }
                }
            }
        }// command warpcreateblock //
        // Every path that does not return earlier ends here, including unknown subcommands and
        // refusals, so Bukkit prints no usage for them.
        return true;
    }

    // /warpcreate //
    private void helpMenu(CommandSender player) {
        List<String> helpMenu = new ArrayList<>();

        int count = 0;
        helpMenu.add(Utils.replace(help));

        // Menu
        if (player.hasPermission("core.warpcreates.create")) {
            // Each entry is added and counted only when its permission node is held, so count
            // matches the number of lines shown.
            helpMenu.add(Utils.replace(" &e- /warpcreate create <time> <time-span> <player-name> &e- &3Example: &e/warpcreate create 10 m ExamplePlayer"));
            count++;
        }
        if (player.hasPermission("core.warpcreates.delete")) {
            helpMenu.add(Utils.replace(" &e- /warpcreate delete <player-name> &e- &3Example: &e/warpcreate delete ExamplePlayer"));
            count++;
        }
        if (player.hasPermission("core.warpcreates.fix")) {
            helpMenu.add(Utils.replace(" &e- /warpcreate fix <player-name> &e- &3Example: &e/warpcreate fix ExamplePlayer"));
            count++;
        }
        if (player.hasPermission("core.warpcreates.warpqueue")) {
            helpMenu.add(Utils.replace(" &e- /warpcreate warpqueue <page> &e- &3Example: &e/warpcreate warpqueue 4"));
            count++;
        }
        if (player.hasPermission("core.warpcreates.approve")) {
            helpMenu.add(Utils.replace(" &e- /warpcreate approve <player-name> &e- &3Example: &e/warpcreate approve ExamplePlayer"));
            count++;
        }
        // Uses core.warpcreates.approveconfirm, while the approveconfirm handler itself checks
        // core.warpcreates.approve.
        if (player.hasPermission("core.warpcreates.approveconfirm")) {
            helpMenu.add(Utils.replace(" &e- /warpcreate approveconfirm <player-name> &e- &3Example: &e/warpcreate approveconfirm ExamplePlayer"));
            count++;
        }
        if (player.hasPermission("core.warpcreates.commandAdd")) {
            helpMenu.add(Utils.replace(" &e- /warpcreate commandAdd <command> &e- &3Example: &e/warpcreate commandAdd kit tools"));
            count++;
        }
        if (player.hasPermission("core.warpcreates.commandDel")) {
            helpMenu.add(Utils.replace(" &e- /warpcreate commandDel <command> &e- &3Example: &e/warpcreate commandDel kit tools"));
            count++;
        }
        // The footer is added last, after count has reached its final value.
        helpMenu.add(Utils.replace("&e- Showing page &61 &eof &61 &e(" + count + " results)."));

        for (String s : helpMenu) {
            Utils.sendMessage(player, s);
        }
    }

    /**
     * The console version lists all eight subcommands with no permission checks, so count always
     * ends at 8. Its entries drop the leading slash.
     */
    private void helpMenuConsole() {
        List<String> helpMenu = new ArrayList<>();

        int count = 0;
        helpMenu.add(Utils.replace(help));

        // Menu
        helpMenu.add(Utils.replace(" &e- warpcreate create <time> <time-span> <player-name> &e- &3Example: &ewarpcreate create 10 m ExamplePlayer"));
        count++;
        helpMenu.add(Utils.replace(" &e- warpcreate delete <player-name> &e- &3Example: &ewarpcreate delete ExamplePlayer"));
        count++;
        helpMenu.add(Utils.replace(" &e- warpcreate fix <player-name> &e- &3Example: &ewarpcreate fix ExamplePlayer"));
        count++;
        helpMenu.add(Utils.replace(" &e- warpcreate warpqueue <page> &e- &3Example: &ewarpcreate warpqueue 4"));
        count++;
        helpMenu.add(Utils.replace(" &e- warpcreate approve <player-name> &e- &3Example: &ewarpcreate approve ExamplePlayer"));
        count++;
        helpMenu.add(Utils.replace(" &e- warpcreate approveconfirm <player-name> &e- &3Example: &ewarpcreate approveconfirm ExamplePlayer"));
        count++;
        helpMenu.add(Utils.replace(" &e- warpcreate commandAdd <command> &e- &3Example: &ewarpcreate commandAdd kit tools"));
        count++;
        helpMenu.add(Utils.replace(" &e- warpcreate commandDel <command> &e- &3Example: &ewarpcreate commandDel kit tools"));
        count++;
        helpMenu.add(Utils.replace("&e- Showing page &61 &eof &61 &e(" + count + " results)."));

        for (String s : helpMenu) {
            Utils.sendConsoleMessage(s);
        }
    }

    // /warpcreateblock //
    private void blockHelpMenu(CommandSender player) {
        List<String> helpMenu = new ArrayList<>();

        int count = 0;
        helpMenu.add(Utils.replace(help));

        // Menu
        if (player.hasPermission("core.warpcreates.giveblock")) {
            helpMenu.add(Utils.replace(" &e- /warpcreateblock giveBlock <time-span> <player-name> &e- &3Example: &e/warpcreateblock giveBlock 10 m ExamplePlayer"));
            count++;
        }
        helpMenu.add(Utils.replace("&e- Showing page &61 &eof &61 &e(" + count + " results)."));

        for (String s : helpMenu) {
            Utils.sendMessage(player, s);
        }
    }

    /**
     * Always lists the single giveBlock entry, so the footer reports 1 result.
     */
    private void blockHelpMenuConsole() {
        List<String> helpMenu = new ArrayList<>();

        int count = 0;
        helpMenu.add(Utils.replace(help));

        // Menu
        helpMenu.add(Utils.replace(" &e- warpcreateblock giveBlock <time-span> <player-name> &e- &3Example: &ewarpcreateblock giveBlock 10 m ExamplePlayer"));
        count++;
        helpMenu.add(Utils.replace("&e- Showing page &61 &eof &61 &e(" + count + " results)."));

        for (String s : helpMenu) {
            Utils.sendConsoleMessage(s);
        }
    }

    /**
     * Public and static, so it is shared across instances. The warpqueue handler builds its own
     * local list of the same name and does not fill this one.
     */
    public static ArrayList<String> warpqueue = new ArrayList<>();
    /**
     * Header text used as the first line of all four help menus, with colour codes applied by
     * Utils.replace.
     */
    private String help = "&e=== &6WarpCreate Help-Menu &e===";
    @SuppressWarnings("unused")
    private String usageWC = "&eUsage: &f/&ewarpcreate &6<create, delete, fix, approve, approveconfirm, warpqueue, commandAdd, commandDel, reload> &e(warpqueue-page-#) (command) &e(<10m, 20m, 30m, 90m>) (<player>).";
    @SuppressWarnings("unused")
    private String usageWCB = "&eUsage: &f/&ewarpcreateblock &6giveBlock <10m, 20m, 30m, 90m> <player>&e.";
    /**
     * Static denial text, shared by every permission check in both commands.
     */
    private static String noPerms = "&cYou do not have permission to use this!";
}
