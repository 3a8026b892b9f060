package app.db.video;

import com.ft.xvideo.objectbox.entity.VideoInfoEntity;
import com.ft.xvideo.objectbox.entity.VideoInfoEntityCursor;

import g.a.i_2;

public final class VideoInfoEntityInfo implements g.a.d_2<VideoInfoEntity> {
    public static final Class<VideoInfoEntity> entityClass = VideoInfoEntity.class;
    public static final g.a.k.a<VideoInfoEntity> cursorFactory = new VideoInfoEntityCursor.CursorFactory();
    public static final VideoInfoIdGetter idGetterInstance = new VideoInfoIdGetter();
    /**
     * INSTANCE must be declared before the property fields, which pass it to their constructors;
     * moving it below would hand them null.
     */
    public static final VideoInfoEntityInfo INSTANCE = new VideoInfoEntityInfo();
    /**
     * Each property takes its index in allProperties (0 to 6), then its schema id (1 to 7, as in
     * VideoInfoSchema).
     */
    public static final i_2<VideoInfoEntity> idProperty = new i_2<>(INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final i_2<VideoInfoEntity> pathProperty = new i_2<>(INSTANCE, 1, 2, String.class, "path");
    /**
     * size and timestamp are boxed Long, so they may be null, unlike the primitive id.
     */
    public static final i_2<VideoInfoEntity> sizeProperty = new i_2<>(INSTANCE, 2, 3, Long.class, "size");
    public static final i_2<VideoInfoEntity> sourceProperty = new i_2<>(INSTANCE, 3, 4, String.class, "source");
    public static final i_2<VideoInfoEntity> timestampProperty = new i_2<>(INSTANCE, 4, 5, Long.class, "timestamp");
    public static final i_2<VideoInfoEntity> titleProperty = new i_2<>(INSTANCE, 5, 6, String.class, "title");
    public static final i_2<VideoInfoEntity> urlProperty = new i_2<>(INSTANCE, 6, 7, String.class, "url");
    /**
     * Array order must match the index passed to each property.
     */
    public static final i_2<VideoInfoEntity>[] allProperties = new i_2[]{
            idProperty,
            pathProperty,
            sizeProperty,
            sourceProperty,
            timestampProperty,
            titleProperty,
            urlProperty
    };
    public static final i_2<VideoInfoEntity> primaryKey = idProperty;

    @Override
    public Class<VideoInfoEntity> U() {
        return entityClass;
    }

    @Override
    public String V() {
        // Must equal the entity name used in VideoInfoSchema.defineSchema.
        return "VideoInfoEntity";
    }

    @Override
    public g.a.k.a<VideoInfoEntity> W() {
        return cursorFactory;
    }

    @Override
    public g.a.k.b_2<VideoInfoEntity> S() {
        return idGetterInstance;
    }

    @Override
    public i_2<VideoInfoEntity>[] T() {
        return allProperties;
    }

    /**
     * 主键 id 的获取
     */
    public static final class VideoInfoIdGetter implements g.a.k.b_2<VideoInfoEntity> {
        public long a(VideoInfoEntity entity) {
            return entity.getId();
        }
    }
}
