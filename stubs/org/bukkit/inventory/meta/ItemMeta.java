// Stand-in for Bukkit's ItemMeta (an interface there): display name, lore and persistent data.
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta {
    private String displayName;
    private List<String> lore;
    private final PersistentDataContainer container = new PersistentDataContainer();

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    /**
     * Returns the stored list itself; Bukkit returns a copy, or null without lore.
     */
    public List<String> getLore() {
        return lore;
    }

    public void setLore(List<String> lore) {
        this.lore = lore;
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return container;
    }

    @Override
    public String toString() {
        return "name \"" + ChatColor.stripColor(displayName) + "\" lore " + ChatColor.stripColor(String.valueOf(lore)) + " data " + container;
    }
}
