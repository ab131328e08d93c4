// Stand-in for the Paper API: the type of a value kept in persistent data.
package org.bukkit.persistence;

public final class PersistentDataType<P, C> {
    /**
     * Only BYTE exists.
     */
    public static final PersistentDataType<Byte, Byte> BYTE = new PersistentDataType<>(Byte.class);

    private final Class<C> complexType;

    private PersistentDataType(Class<C> complexType) { this.complexType = complexType; }

    public Class<C> getComplexType() { return complexType; }
}
