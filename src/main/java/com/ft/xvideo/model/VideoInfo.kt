package com.ft.xvideo.model

/**
 * 视频信息
 *
 * @property title String
 * @property url String
 * @property source String
 * @constructor
 */
data class VideoInfo(
    var title: String,
    var url: String,
    var source: String = ""
) {
}
