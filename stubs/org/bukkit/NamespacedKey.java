// Stand-in for Bukkit's NamespacedKey: a plug-in's namespace and a lower-case key.
package org.bukkit;

import java.util.Locale;

import org.bukkit.plugin.Plugin;

/**
 * Unlike Bukkit's NamespacedKey, this stub defines no equals or hashCode.
 */
public final class NamespacedKey {
    private final String namespace;
    private final String key;

    public NamespacedKey(Plugin plugin, String key) {
        if (!key.matches("[a-z0-9/._-]+")) {
            throw new IllegalArgumentException("Invalid key. Must be [a-z0-9/._-]: " + key);
        }
        this.namespace = plugin.getName().toLowerCase(Locale.ROOT);
        this.key = key;
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
