/*
 * Holds the single BoxStore built from the video schema; init must run before any getBox call,
 * because reading the lateinit store earlier throws.
 */
package app.db

import android.content.Context
import app.db.video.VideoInfoSchema
import io.objectbox.Box
import io.objectbox.BoxStore

object ObjectBoxManager {
    lateinit var boxStore: BoxStore
        private set

    fun init(context: Context) {
        boxStore = VideoInfoSchema.createModel()
            .androidContext(context)
            .build()
    }

    fun <T> getBox(clazz: Class<T>): Box<T> =
        boxStore.boxFor(clazz)
}
