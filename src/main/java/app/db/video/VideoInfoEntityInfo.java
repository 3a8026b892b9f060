/*
 * Describes the VideoInfoEntity type to ObjectBox through the EntityInfo interface: its class,
 * cursor factory, id getter and seven properties, all held in static fields. The static fields
 * initialize in declaration order, so INSTANCE exists before the Property objects that pass it as
 * their owner. VideoInfoSchema registers INSTANCE with a BoxStoreBuilder, and the property ids
 * here match the ids that schema declares.
 */
package app.db.video;

import com.ft.xvideo.objectbox.entity.VideoInfoEntity;
import com.ft.xvideo.objectbox.entity.VideoInfoEntityCursor;

import io.objectbox.Property;

public final class VideoInfoEntityInfo implements io.objectbox.EntityInfo<VideoInfoEntity> {
    public static final Class<VideoInfoEntity> entityClass = VideoInfoEntity.class;
    public static final io.objectbox.internal.CursorFactory<VideoInfoEntity> cursorFactory = new VideoInfoEntityCursor.CursorFactory();
    public static final VideoInfoIdGetter idGetterInstance = new VideoInfoIdGetter();
    public static final VideoInfoEntityInfo INSTANCE = new VideoInfoEntityInfo();
    /**
     * The arguments are the owning info, ordinal 0 in allProperties, model property id 1, Java
     * type, name, the id flag set to true and the database name.
     */
    public static final Property<VideoInfoEntity> idProperty = new Property<>(INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<VideoInfoEntity> pathProperty = new Property<>(INSTANCE, 1, 2, String.class, "path");
    /**
     * A boxed Long lets size be null, unlike the primitive long used for id; timestamp is boxed
     * the same way.
     */
    public static final Property<VideoInfoEntity> sizeProperty = new Property<>(INSTANCE, 2, 3, Long.class, "size");
    public static final Property<VideoInfoEntity> sourceProperty = new Property<>(INSTANCE, 3, 4, String.class, "source");
    public static final Property<VideoInfoEntity> timestampProperty = new Property<>(INSTANCE, 4, 5, Long.class, "timestamp");
    public static final Property<VideoInfoEntity> titleProperty = new Property<>(INSTANCE, 5, 6, String.class, "title");
    public static final Property<VideoInfoEntity> urlProperty = new Property<>(INSTANCE, 6, 7, String.class, "url");
    /**
     * Array order must follow each property's ordinal, from 0 for id to 6 for url.
     */
    public static final Property<VideoInfoEntity>[] allProperties = new Property[]{
            idProperty,
            pathProperty,
            sizeProperty,
            sourceProperty,
            timestampProperty,
            titleProperty,
            urlProperty
    };
    public static final Property<VideoInfoEntity> primaryKey = idProperty;

    @Override
    public Class<VideoInfoEntity> getEntityClass() {
        return entityClass;
    }

    @Override
    public String getEntityName() {
        return "VideoInfoEntity";
    }

    @Override
    public String getDbName() {
        return "VideoInfoEntity";
    }

    @Override
    public int getEntityId() {
        // Must equal the entity id 1 that VideoInfoSchema passes to entity.id.
        return 1;
    }

    @Override
    public Property<VideoInfoEntity> getIdProperty() {
        return idProperty;
    }

    @Override
    public io.objectbox.internal.CursorFactory<VideoInfoEntity> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public io.objectbox.internal.IdGetter<VideoInfoEntity> getIdGetter() {
        return idGetterInstance;
    }

    @Override
    public Property<VideoInfoEntity>[] getAllProperties() {
        return allProperties;
    }

    /**
     * 主键 id 的获取
     */
    public static final class VideoInfoIdGetter implements io.objectbox.internal.IdGetter<VideoInfoEntity> {
        /**
         * Supplies the id ObjectBox reads from an entity object; by ObjectBox convention an id of
         * 0 marks an object not yet stored.
         */
        public long getId(VideoInfoEntity entity) {
            return entity.getId();
        }
    }
}
