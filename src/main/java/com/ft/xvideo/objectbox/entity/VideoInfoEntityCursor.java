/*
 * An ObjectBox cursor that writes VideoInfoEntity objects, using property ids taken from
 * VideoInfoEntityInfo. put sends the four string properties in one native collect call and the two
 * nullable Long properties plus the id in a second call, then writes the returned id back into the
 * entity.
 */
package com.ft.xvideo.objectbox.entity;

import app.db.video.VideoInfoEntityInfo;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class VideoInfoEntityCursor extends Cursor<VideoInfoEntity> {
    public static final int pathId = VideoInfoEntityInfo.pathProperty.id;
    public static final int sizeId = VideoInfoEntityInfo.sizeProperty.id;
    public static final int sourceId = VideoInfoEntityInfo.sourceProperty.id;
    public static final int timestampId = VideoInfoEntityInfo.timestampProperty.id;
    public static final int titleId = VideoInfoEntityInfo.titleProperty.id;
    public static final int urlId = VideoInfoEntityInfo.urlProperty.id;
    public static final VideoInfoEntityInfo.VideoInfoIdGetter idProperty = VideoInfoEntityInfo.idGetterInstance;

    public VideoInfoEntityCursor(Transaction tx, long cursorHandle, BoxStore boxStore) {
        super(tx, cursorHandle, VideoInfoEntityInfo.INSTANCE, boxStore);
    }

    @Override
    public final long getId(VideoInfoEntity videoInfoEntity) {
        return idProperty.getId(videoInfoEntity);
    }

    @Override
    public final long put(VideoInfoEntity videoInfoEntity) {
        String path = videoInfoEntity.getPath();
        // A property id of 0 marks the slot as unused, so a null string is skipped rather than
        // written.
        int pathProp = path != null ? pathId : 0;
        String source = videoInfoEntity.getSource();
        int sourceProp = source != null ? sourceId : 0;
        String title = videoInfoEntity.getTitle();
        int titleProp = title != null ? titleId : 0;
        String url = videoInfoEntity.getUrl();
        int urlProp = url != null ? urlId : 0;
        // Flag 1 opens a multi-part put. The id argument is 0 because the row id is supplied in
        // the final call.
        Cursor.collect400000(this.cursor, 0L, 1, pathProp, path, sourceProp, source, titleProp, title, urlProp, url);
        Long size = videoInfoEntity.getSize();
        int sizeProp = size != null ? sizeId : 0;
        Long timestamp = videoInfoEntity.getTimestamp();
        int timestampProp = timestamp != null ? timestampId : 0;
        // Flag 2 completes the put. Null Longs get a property id of 0 and a placeholder value of
        // 0L, and the trailing zero pairs fill unused slots. The entity's current id is passed in,
        // and a new id comes back when it is 0.
        long assignedId = Cursor.collect004000(this.cursor, videoInfoEntity.getId(), 2, sizeProp, sizeProp != 0 ? size : 0L, timestampProp, timestampProp != 0 ? timestamp : 0L, 0, 0L, 0, 0L);
        // Storing the assigned id makes a later put of the same object update that row instead of
        // inserting another.
        videoInfoEntity.setId(assignedId);
        return assignedId;
    }

    /**
     * BoxStore uses this factory to create a cursor for each transaction.
     */
    public static final class CursorFactory implements io.objectbox.internal.CursorFactory<VideoInfoEntity> {
        @Override
        public Cursor<VideoInfoEntity> createCursor(Transaction transaction, long cursorHandle, BoxStore boxStore) {
            return new VideoInfoEntityCursor(transaction, cursorHandle, boxStore);
        }
    }
}
