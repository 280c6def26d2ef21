// Stand-in for Bukkit's PlayerInventory: 36 slots; what is added or cleared is printed for its player.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.entity.Player;

public class PlayerInventory {
    private static final int SIZE = 36;
    private final Player holder;
    private final List<ItemStack> items = new ArrayList<>();

    public PlayerInventory(Player holder) {
        this.holder = holder;
    }

    /** Adds the items; returns, by argument index, those that did not fit. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... added) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < added.length; i++) {
            if (items.size() < SIZE) {
                items.add(added[i]);
                holder.show("item added: " + added[i]);
            } else {
                leftover.put(i, added[i]);
            }
        }
        return leftover;
    }

    public void clear() {
        items.clear();
        holder.show("inventory cleared");
    }

    public ItemStack[] getContents() {
        return items.toArray(new ItemStack[0]);
    }
}
