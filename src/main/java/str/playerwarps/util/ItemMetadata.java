package str.playerwarps.util;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

import str.playerwarps.PlayerWarps;

public class ItemMetadata {
    /**
     * Stores a string in the item's persistent data. Keys are lowercased, as Bukkit keys must be.
     *
     * @return The item.
     */
    public static ItemStack setMetadata(ItemStack item, String key, String value) {
        ItemMeta meta = item.getItemMeta();
        meta.getPersistentDataContainer().set(new NamespacedKey(PlayerWarps.get(), key.toLowerCase()), PersistentDataType.STRING, value);
        item.setItemMeta(meta);
        return item;
    }
}
