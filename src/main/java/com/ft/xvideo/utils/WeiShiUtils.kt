/*
 * Reads a feed id from a share URL and asks the play-page JSON endpoint for the first feed's video
 * address and description.
 */
package com.ft.xvideo.utils

import com.ft.xvideo.model.VideoInfo
import org.json.JSONObject

object WeiShiUtils {

    fun getVideoInfo(strUrl: String): VideoInfo {
        var videoInfo = VideoInfo("", "")
        try {
            // If the prefix is absent substringAfter returns the whole string; the id is then cut
            // at the first "/", so ".../feed/abc/x" gives "abc".
            val feedPath = strUrl.substringAfter("https://h5.weishi.qq.com/weishi/feed/")
            var index = feedPath.indexOf("/")
            val feedId = if (index < 0) feedPath else feedPath.substring(0, index)

            val response = HttpUtils.getResponse("https://h5.qzone.qq.com/webapp/json/weishi/WSH5GetPlayPage?t=0.4185745904612037&g_tk=&feedid=$feedId")

            // Any failure, including an empty feeds array or a missing key, is swallowed and
            // leaves both fields empty.
            val feeds = JSONObject(response).getJSONObject("data").getJSONArray("feeds")
            val feed = feeds.getJSONObject(0)
            videoInfo.url = feed.getString("video_url")
            videoInfo.title = feed.getString("feed_desc")

        } catch (t: Throwable) {
        }

        return videoInfo
    }
}
