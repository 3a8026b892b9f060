/*
 * Defines the ObjectBox record for a locally saved video. Every field has a default, and an id of
 * 0 lets the store assign a new id when the object is first put.
 */
package com.ft.xvideo.objectbox.entity

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
data class VideoInfoEntity(
    /**
     * id
     */
    @Id
    var id: Long = 0,

    /**
     * 本地路径
     */
    var path: String? = null,

    /**
     * 文件大小
     */
    var size: Long? = null,

    /**
     * 来源(源视频)
     */
    var source: String? = null,

    /**
     * 时间戳
     */
    var timestamp: Long? = null,

    /**
     * 标题
     */
    var title: String? = null,

    /**
     * 地址
     */
    var url: String? = null
)
