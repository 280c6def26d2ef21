// Stand-in for Bukkit's ConfigurationSection (an interface there): nested maps read and written by dotted paths.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
    protected final Map<String, Object> map;

    public ConfigurationSection(Map<String, Object> map) {
        this.map = map;
    }

    public Object get(String path) {
        Map<String, Object> parent = parent(path, false);
        return parent == null ? null : parent.get(path.substring(path.lastIndexOf('.') + 1));
    }

    /** Sets the value at the path, making the sections on the way; null removes it. */
    public void set(String path, Object value) {
        Map<String, Object> parent = parent(path, value != null);
        String key = path.substring(path.lastIndexOf('.') + 1);
        if (value != null) {
            parent.put(key, value);
        } else if (parent != null) {
            parent.remove(key);
        }
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /** A new list of the texts of the list at the path; empty when there is none. */
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List) {
            for (Object value : (List<?>) get(path)) {
                list.add(String.valueOf(value));
            }
        }
        return list;
    }

    /** The keys of this section; only direct children are listed, as with deep false. */
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<>(map.keySet());
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> parent(String path, boolean create) {
        Map<String, Object> current = map;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(current.get(keys[i]) instanceof Map)) {
                if (!create) {
                    return null;
                }
                current.put(keys[i], new LinkedHashMap<String, Object>());
            }
            current = (Map<String, Object>) current.get(keys[i]);
        }
        return current;
    }
}
