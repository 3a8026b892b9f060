/*
 * Singleton repository for video entries that lists them newest timestamp first through the base
 * class's descending query.
 */
package app.db.video

import app.db.BaseBoxRepository
import com.ft.xvideo.objectbox.entity.VideoInfoEntity

object VideoInfoRepository : BaseBoxRepository<VideoInfoEntity>() {

    fun listByTimestamp(): List<VideoInfoEntity> {
        return findDescending(VideoInfoEntityInfo.timestampProperty)
    }
}
