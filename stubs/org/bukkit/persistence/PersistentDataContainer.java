// Stand-in for Bukkit's PersistentDataContainer (an interface there): values kept under namespaced keys.
package org.bukkit.persistence;

import java.util.Map;
import java.util.TreeMap;

import org.bukkit.NamespacedKey;

public class PersistentDataContainer {
    private final Map<String, Object> values = new TreeMap<>();

    public <T, Z> void set(NamespacedKey key, PersistentDataType<T, Z> type, Z value) {
        values.put(key.toString(), value);
    }

    public <T, Z> Z get(NamespacedKey key, PersistentDataType<T, Z> type) {
        Object value = values.get(key.toString());
        // A value of another type gives null here; Bukkit throws IllegalArgumentException.
        return type.getComplexType().isInstance(value) ? type.getComplexType().cast(value) : null;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
