// Stand-in for Bukkit's PersistentDataType: the type of a value in a persistent data container.
package org.bukkit.persistence;

public final class PersistentDataType<T, Z> {
    public static final PersistentDataType<String, String> STRING = new PersistentDataType<>(String.class);
    private final Class<Z> complexType;

    private PersistentDataType(Class<Z> complexType) {
        this.complexType = complexType;
    }

    public Class<Z> getComplexType() {
        return complexType;
    }
}
