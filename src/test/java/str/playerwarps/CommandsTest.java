/*
 * Exercises each /warpcreate and /warpcreateblock job end to end. start boots the host over a
 * fresh temporary plugins folder and joins Admin with "*", which the sender stub treats as every
 * permission, and Steve with no permission listed. Each check runs a typed line whose first word
 * is the sender's name, or console, and then either compares the colour-free messages that sender
 * collected or reads config.yml back from disk. Tests that need a warp first run a create, then
 * use set to put Building, Need-Approval or Approved into the state the command under test
 * expects.
 */
package str.playerwarps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import server.Host;

/**
 * Each job of /warpcreate and /warpcreateblock, run through the host as typed lines.
 */
class CommandsTest {
    /**
     * Each test gets its own empty folder, so no config.yml carries over between tests; a second
     * start within one test reuses it.
     */
    @TempDir
    File plugins;
    Player admin;
    Player steve;

    @BeforeEach
    void start() throws Exception {
        Host.start(plugins);
        Host.run("join Admin *");
        Host.run("join Steve");
        // Bukkit.getPlayer finds only online players, so these lookups must follow the joins.
        admin = Bukkit.getPlayer("Admin");
        steve = Bukkit.getPlayer("Steve");
    }

    /** Runs a line and returns what it sent to who. */
    private static List<String> run(CommandSender who, String line) {
        // Clearing first leaves only this line's messages; returning a copy keeps the next run's
        // clear from emptying a list a test still holds.
        who.messages.clear();
        Host.run(line);
        return new ArrayList<>(who.messages);
    }

    private YamlConfiguration file() {
        // Rereads the file on every call, so a check sees only what saveConfig has written to
        // disk, never unsaved changes in memory.
        return YamlConfiguration.loadConfiguration(new File(plugins, "PlayerWarps/config.yml"));
    }

    private static String warp(Player player) {
        return "Warps-Created-By." + player.getUniqueId();
    }

    /** Sets a value of the player's warp, as a hand edit of the data file followed by reload does. */
    private static void set(Player player, String key, String value) {
        // Saving at once lets both the next command and a later file() read see the value.
        PlayerWarps.get().getCustomData().set(warp(player) + "." + key, value);
        PlayerWarps.get().saveConfig();
    }

    @Test
    void helpAndRefusals() {
        List<String> help = run(admin, "Admin warpcreate");
        // Eight entries fit one page of ten, (8 + 9) / 10 = 1, so the header is at index 0, the
        // entries at 1 to 8 and the footer at 9.
        assertEquals("=== WarpCreate Help-Menu ===", help.get(0));
        assertEquals("- Showing page 1 of 1 (8 results).", help.get(9));
        assertTrue(help.get(10).startsWith("/warpcreate <create"));
        // warpcreate refuses the console outright, though warpcreateblock giveBlock accepts it.
        assertEquals(List.of("You cannot use this command in console."), run(Bukkit.getConsoleSender(), "console warpcreate"));
        assertEquals(List.of("You do not have permission to use this!"), run(steve, "Steve warpcreate create 10 m Steve"));
    }

    @Test
    void reloadSeesHandEdit() throws Exception {
        YamlConfiguration file = file();
        // Written straight to disk behind the running plugin; commandAdd reports a duplicate only
        // if reload has reread the file.
        file.set("command-whitelist", List.of("kit tools a b"));
        file.save(new File(plugins, "PlayerWarps/config.yml"));
        assertEquals(List.of("Successfully reloaded PlayerWarps."), run(admin, "Admin warpcreate reload"));
        assertEquals(List.of("kit tools a b is already whitelisted"), run(admin, "Admin warpcreate commandAdd kit tools a b"));
    }

    @Test
    void create() {
        assertEquals(List.of("You've successfully created and added 10m of edit time to Steve's warp."), run(admin, "Admin warpcreate create 10 m Steve"));
        assertTrue(steve.messages.get(0).startsWith("Your warp has successfully been created"));
        YamlConfiguration file = file();
        // The world name is playerwarp_ plus the uuid, and the world carries a generator, the void
        // one getWorldSetup passes.
        assertEquals("playerwarp_" + steve.getUniqueId(), file.getString(warp(steve) + ".World"));
        assertNotNull(Bukkit.getWorld("playerwarp_" + steve.getUniqueId()).getGenerator());
        assertEquals("true", file.getString(warp(steve) + ".Building"));
        // 10 m is stored in seconds: 10 × 60 = 600.
        assertEquals(600, file.getInt(warp(steve) + ".Edit-Time"));
        assertTrue(file.getStringList(warp(steve) + ".Edit-History").get(0).startsWith("(+10m) "));

        assertEquals(List.of("You cannot add edit time to Steve's warp as they are building."), run(admin, "Admin warpcreate create 10 m Steve"));
        set(steve, "Building", "false");
        // Once Building is false a second create works: 2 h = 7200 s, and 600 + 7200 = 7800, with
        // a second history line.
        run(admin, "Admin warpcreate create 2 h Steve");
        assertEquals(7800, file().getInt(warp(steve) + ".Edit-Time"));
        assertEquals(2, file().getStringList(warp(steve) + ".Edit-History").size());
    }

    @Test
    void createRefusesBadTime() {
        // x is not an accepted unit; no warp exists yet, so the refusal comes from the unit alone.
        assertEquals("You can only use 1 time span in warpcreation.", run(admin, "Admin warpcreate create 10 x Steve").get(0));
        run(admin, "Admin warpcreate create 10 m Steve");
        set(steve, "Building", "false");
        // Building was cleared just before, so this refusal can only come from the non-numeric 1a,
        // and Edit-Time staying at 600 shows nothing was added.
        assertEquals("Error: the time is not alphabetic nor symbolized.", run(admin, "Admin warpcreate create 1a m Steve").get(0));
        assertEquals(600, file().getInt(warp(steve) + ".Edit-Time"));
    }

    @Test
    void delete() {
        run(admin, "Admin warpcreate create 10 m Steve");
        assertEquals(List.of("Steve's playerwarp has been deleted!"), run(admin, "Admin warpcreate delete Steve"));
        // Delete drops the whole Warps-Created-By.<uuid> section, so a second delete finds no
        // warp.
        assertNull(file().getConfigurationSection(warp(steve)));
        assertEquals(List.of("Steve doesn't have a playerwarp."), run(admin, "Admin warpcreate delete Steve"));
    }

    @Test
    void fix() {
        run(admin, "Admin warpcreate create 10 m Steve");
        set(steve, "Building", "false");
        set(steve, "Need-Approval", "true");
        // Puts Steve mid-edit: creative, inside his warp world, holding a block and under an
        // effect, so fix has something to undo.
        steve.setGameMode(GameMode.CREATIVE);
        steve.teleport(Bukkit.getWorld("playerwarp_" + steve.getUniqueId()).getSpawnLocation());
        steve.getInventory().addItem(new ItemStack(Material.LAPIS_BLOCK));
        steve.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 100, 1));

        assertEquals(List.of("Steve's playerwarp was put in ready to build state (Fixed if broken)!"), run(admin, "Admin warpcreate fix Steve"));
        // Fix sets Building true and Need-Approval false, then returns Steve to world in survival
        // with an empty inventory and no effects.
        assertEquals("true", file().getString(warp(steve) + ".Building"));
        assertEquals("false", file().getString(warp(steve) + ".Need-Approval"));
        assertEquals("world", steve.getLocation().getWorld().getName());
        assertEquals(GameMode.SURVIVAL, steve.getGameMode());
        assertEquals(0, steve.getInventory().getContents().length);
        assertTrue(steve.getActivePotionEffects().isEmpty());
    }

    @Test
    void warpqueue() {
        assertEquals("There are no warps in queue for approval.", run(admin, "Admin warpcreate warpqueue 1").get(0));
        Host.run("join Alex");
        for (Player player : List.of(steve, Bukkit.getPlayer("Alex"))) {
            run(admin, "Admin warpcreate create 10 m " + player.getName());
            set(player, "Building", "false");
            set(player, "Need-Approval", "true");
        }
        // Entries come out in the order the warps were created, Steve then Alex.
        assertEquals(List.of("Showing all results for PlayerWarps needing approval: ", " - Steve", " - Alex", "- Showing page 1 of 1 (2 results)."), run(admin, "Admin warpcreate warpqueue 1"));
        // Two entries make (2 + 9) / 10 = 1 page, so page 2 does not exist; its message follows a
        // first line, hence get(1).
        assertEquals("Page 2 does not exist.", run(admin, "Admin warpcreate warpqueue 2").get(1));
        assertEquals("Please enter a page number.", run(admin, "Admin warpcreate warpqueue x").get(0));
    }

    @Test
    void approve() {
        run(admin, "Admin warpcreate create 10 m Steve");
        assertEquals(List.of("Steve's playerwarp cannot be approved while they are building."), run(admin, "Admin warpcreate approve Steve"));
        set(steve, "Building", "false");
        assertEquals(List.of("You are looking at Steve's playerwarp. To approve it, confirm with:", "/warpcreate approveconfirm Steve"), run(admin, "Admin warpcreate approve Steve"));
        // approve teleports the staff member into the owner's warp world.
        assertEquals("playerwarp_" + steve.getUniqueId(), admin.getLocation().getWorld().getName());
        set(steve, "Approved", "true");
        assertEquals(List.of("Steve's playerwarp is already approved."), run(admin, "Admin warpcreate approve Steve"));
    }

    @Test
    void approveLoadsWarpWorldAfterRestart() throws Exception {
        run(admin, "Admin warpcreate create 10 m Steve");
        set(steve, "Building", "false");
        // Restarts the host over the same plugins folder: config.yml keeps the World entry, but
        // the warp world is no longer loaded.
        start();
        assertNull(Bukkit.getWorld("playerwarp_" + steve.getUniqueId()));
        // approve must therefore load the world from its recorded name before it can teleport
        // Admin there.
        run(admin, "Admin warpcreate approve Steve");
        assertEquals("playerwarp_" + steve.getUniqueId(), admin.getLocation().getWorld().getName());
    }

    @Test
    void approveconfirm() {
        run(admin, "Admin warpcreate create 10 m Steve");
        set(steve, "Building", "false");
        set(steve, "Need-Approval", "true");
        // Confirming before anyone ran approve is refused, since approve is what records the
        // looker in WorldListener.ready.
        assertEquals(List.of("You cannot confirm approval for Steve's playerwarp as no one has looked at it:", "/warpcreate approve Steve"), run(admin, "Admin warpcreate approveconfirm Steve"));
        run(admin, "Admin warpcreate approve Steve");
        assertEquals(List.of("You have confirmed approval of Steve's playerwarp!"), run(admin, "Admin warpcreate approveconfirm Steve"));
        // Steve is online when approval is confirmed, so the approval notice is his latest
        // message.
        assertEquals("Your playerwarp has been approved!", steve.messages.get(steve.messages.size() - 1));
        assertEquals("true", file().getString(warp(steve) + ".Approved"));
        assertEquals("false", file().getString(warp(steve) + ".Need-Approval"));
        assertEquals("There are no warps in queue for approval.", run(admin, "Admin warpcreate warpqueue 1").get(0));
    }

    @Test
    void commandWhitelist() {
        // A multi-word command is stored as one list entry; adding it twice or removing it twice
        // is reported, not repeated.
        assertEquals(List.of("kit tools a b has been added to the command whitelist"), run(admin, "Admin warpcreate commandAdd kit tools a b"));
        assertEquals(List.of("kit tools a b"), file().getStringList("command-whitelist"));
        assertEquals(List.of("kit tools a b is already whitelisted"), run(admin, "Admin warpcreate commandAdd kit tools a b"));
        assertEquals(List.of("kit tools a b has been removed from the command whitelist"), run(admin, "Admin warpcreate commandDel kit tools a b"));
        assertEquals(List.of(), file().getStringList("command-whitelist"));
        assertEquals(List.of("kit tools a b wasn't already whitelisted"), run(admin, "Admin warpcreate commandDel kit tools a b"));
    }

    @Test
    void giveBlock() {
        // Console may give blocks; the reply shows 10m built from the amount and unit.
        assertEquals(List.of("You have given a 10m WarpCreate to Steve ."), run(Bukkit.getConsoleSender(), "console warpcreateblock giveBlock 10 m Steve"));
        assertEquals(List.of("You have given a 2h WarpCreate to Steve ."), run(admin, "Admin warpcreateblock giveBlock 2 h Steve"));
        ItemStack[] blocks = steve.getInventory().getContents();
        assertEquals(Material.LAPIS_BLOCK, blocks[0].getType());
        // Display names keep their § codes; only sent messages are stripped, by the sender stub's
        // sendMessage.
        assertEquals("§3WarpCreate §7[§310m§7]", blocks[0].getItemMeta().getDisplayName());
        assertEquals("§3WarpCreate §7[§32h§7]", blocks[1].getItemMeta().getDisplayName());
        assertEquals(5, blocks[0].getItemMeta().getLore().size());
        // NamespacedKey accepts only lower-case keys, so the time 10m is looked up under
        // warpcreate.
        assertEquals("10m", blocks[0].getItemMeta().getPersistentDataContainer().get(new NamespacedKey(PlayerWarps.get(), "warpcreate"), PersistentDataType.STRING));
        String antiDupe = blocks[0].getItemMeta().getPersistentDataContainer().get(new NamespacedKey(PlayerWarps.get(), "antidupe"), PersistentDataType.STRING);
        // antidupe is 35 letters and digits, and differs between the two blocks.
        assertTrue(antiDupe.matches("[A-Za-z0-9]{35}"));
        assertNotEquals(antiDupe, blocks[1].getItemMeta().getPersistentDataContainer().get(new NamespacedKey(PlayerWarps.get(), "antidupe"), PersistentDataType.STRING));

        assertEquals(List.of("Nobody is not online."), run(admin, "Admin warpcreateblock giveBlock 2 h Nobody"));
        assertEquals("=== WarpCreate Help-Menu ===", run(admin, "Admin warpcreateblock").get(0));
        run(admin, "Admin warpcreate create 10 m Steve");
        // Once Steve is building he gets no block, and his inventory still holds only the two
        // given above.
        assertEquals(List.of("Steve cannot be given this item as they're building a warp already."), run(Bukkit.getConsoleSender(), "console warpcreateblock giveBlock 10 m Steve"));
        assertEquals(2, steve.getInventory().getContents().length);
    }

    @Test
    void createGivesOfflinePlayerWarpWorld() {
        // Steve is offline, yet create still records the World name and loads the world.
        Host.run("quit Steve");
        run(admin, "Admin warpcreate create 10 m Steve");
        assertEquals("playerwarp_" + steve.getUniqueId(), file().getString(warp(steve) + ".World"));
        assertNotNull(Bukkit.getWorld("playerwarp_" + steve.getUniqueId()));
        // An existing warp gets the shorter added message; 600 + 5 × 60 = 900. No set call came
        // between, yet this create is accepted.
        assertEquals(List.of("You've successfully added 5m of edit time to Steve's warp."), run(admin, "Admin warpcreate create 5 m Steve"));
        assertEquals(900, file().getInt(warp(steve) + ".Edit-Time"));
    }

    @Test
    void commandWhitelistTakesAnyWordsInAnyCase() {
        // Entries are stored lower-cased and in insertion order; commandDel matches Kit Tools
        // against kit tools regardless of case.
        run(admin, "Admin warpcreate commandAdd spawn");
        run(admin, "Admin warpcreate commandAdd Kit Tools");
        run(admin, "Admin warpcreate commandAdd warp a b");
        assertEquals(List.of("spawn", "kit tools", "warp a b"), file().getStringList("command-whitelist"));
        assertEquals(List.of("kit tools has been removed from the command whitelist"), run(admin, "Admin warpcreate commandDel Kit Tools"));
        run(admin, "Admin warpcreate commandDel spawn");
        assertEquals(List.of("warp a b"), file().getStringList("command-whitelist"));
    }

    @Test
    void warpqueueNodeAndEmptyQueue() {
        Host.run("join Mod core.warpcreates core.warpcreates.warpqueue");
        Player mod = Bukkit.getPlayer("Mod");
        // No page argument, or more than one, both ask for a page number.
        assertEquals("Please enter a page number.", run(mod, "Mod warpcreate warpqueue").get(0));
        assertEquals("Please enter a page number.", run(mod, "Mod warpcreate warpqueue 1 2").get(0));
        run(admin, "Admin warpcreate create 10 m Steve");
        // Steve's new warp is still building, so it is not in the queue.
        assertEquals("There are no warps in queue for approval.", run(mod, "Mod warpcreate warpqueue 1").get(0));
    }
}
