// Stand-in for Bukkit's Player (an interface there). One object per player serves as its Player and its
// OfflinePlayer; what is done to it is printed as "[name] ..." lines.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player extends CommandSender implements OfflinePlayer {
    private final UUID uuid;
    private boolean online;
    private boolean playedBefore;
    private Location location;
    private GameMode gameMode = GameMode.SURVIVAL;
    private final PlayerInventory inventory = new PlayerInventory(this);
    private final List<PotionEffect> effects = new ArrayList<>();

    public Player(String name, UUID uuid) {
        super(name);
        this.uuid = uuid;
    }

    /** The player joins with these permission nodes, at the spawn of the world "world". */
    public void join(Collection<String> nodes) {
        online = true;
        playedBefore = true;
        permissions.clear();
        nodes.forEach(node -> permissions.add(node.toLowerCase(Locale.ROOT)));
        if (location == null && Bukkit.getWorld("world") != null) {
            location = Bukkit.getWorld("world").getSpawnLocation();
        }
    }

    public void quit() {
        online = false;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public boolean hasPlayedBefore() {
        return playedBefore;
    }

    @Override
    public Player getPlayer() {
        return online ? this : null;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Always moves at once and returns true; Bukkit's teleport can return false, as when the
     * teleport event is cancelled.
     */
    public boolean teleport(Location location) {
        this.location = location;
        show("teleported to " + location.getWorld().getName());
        return true;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode mode) {
        gameMode = mode;
        show("game mode set to " + mode);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /**
     * Appends even when an effect of that type is active; Bukkit keeps one effect per type.
     */
    public boolean addPotionEffect(PotionEffect effect) {
        return effects.add(effect);
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<>(effects);
    }

    public void removePotionEffect(PotionEffectType type) {
        effects.removeIf(effect -> effect.getType() == type);
    }
}
