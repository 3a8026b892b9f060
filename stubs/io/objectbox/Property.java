// Stand-in for ObjectBox's Property (ObjectBox's native store has no Linux arm64 build served).
package io.objectbox;

public class Property<ENTITY> {
    /** Property id in the model. */
    public final int id;
    public final Class<?> type;
    /** Field name in the entity class. */
    public final String name;
    /** Property name in the model, under which the store keeps the value. */
    public final String dbName;

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name) {
        this(entity, ordinal, id, type, name, false, name);
    }

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name, boolean isId, String dbName) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.dbName = dbName;
    }
}
