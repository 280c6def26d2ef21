// Stand-in for Bukkit's Material: the materials PlayerWarps hands out.
package org.bukkit;

public enum Material {
    LAPIS_BLOCK
}
