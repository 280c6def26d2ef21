package str.playerwarps.listener;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

import str.playerwarps.PlayerWarps;
import str.playerwarps.util.Utils;

/**
 * Warp worlds: each warp owner gets an empty (void) world, playerwarp_<uuid>, that staff look at
 * before they confirm its approval.
 */
public class WorldListener implements Listener {
    /**
     * Warps that a staff member has looked at with approve, mapped to that staff member.
     */
    public static HashMap<OfflinePlayer, Player> ready = new HashMap<>();

    /**
     * Gives a target that has no warp world yet its own void world: records it as World and has
     * getWorldSetup load it.
     *
     * @param target Owner of the warp.
     */
    public static void createWarp(OfflinePlayer target) {
        FileConfiguration data = PlayerWarps.get().getCustomData();
        String path = "Warps-Created-By." + target.getUniqueId().toString() + ".World";
        if (data.getString(path) == null) {
            data.set(path, "playerwarp_" + target.getUniqueId().toString());
            PlayerWarps.get().saveConfig();
            PlayerWarps.getWorldSetup();
        }
    }

    /**
     * Takes the staff member to the target's warp world so they can look at it before confirming.
     *
     * @param staff  Staff member approving.
     * @param target Owner of the warp.
     */
    public static void approveVoidWorld(Player staff, OfflinePlayer target) {
        World world = Bukkit.getWorld(PlayerWarps.get().getCustomData().getString("Warps-Created-By." + target.getUniqueId().toString() + ".World"));
        staff.teleport(world.getSpawnLocation());
        ready.put(target, staff);
        Utils.sendMessage(staff, "&eYou are looking at &6" + target.getName() + "'s &eplayerwarp. To approve it, confirm with:");
        Utils.sendMessage(staff, "&f/&ewarpcreate approveconfirm &6" + target.getName());
    }

    /**
     * Marks the target's warp approved and no longer needing approval.
     *
     * @param target Owner of the warp.
     * @param silent True to not tell the target.
     */
    public static void approveConfirmVoidWorld(OfflinePlayer target, boolean silent) {
        String path = "Warps-Created-By." + target.getUniqueId().toString();
        PlayerWarps.get().getCustomData().set(path + ".Approved", "true");
        PlayerWarps.get().getCustomData().set(path + ".Need-Approval", "false");
        PlayerWarps.get().saveConfig();
        ready.remove(target);
        if (!silent && target.getPlayer() != null) {
            Utils.sendMessage(target.getPlayer(), "&eYour playerwarp has been &a&lapproved&e!");
        }
    }
}
