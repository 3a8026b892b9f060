package com.ft.xvideo.utils

import com.ft.xvideo.model.VideoInfo
import org.json.JSONObject

object WeiShiUtils {

    fun getVideoInfo(strUrl: String): VideoInfo {
        var videoInfo = VideoInfo("", "")
        try {
            val array = strUrl.substringAfter("https://h5.weishi.qq.com/weishi/feed/")
            var index = array.indexOf("/")
            val feedId = if (index < 0) array else array.substring(0, index)

            val str = HttpUtils.getResponse("https://h5.qzone.qq.com/webapp/json/weishi/WSH5GetPlayPage?t=0.4185745904612037&g_tk=&feedid=$feedId")

            val jsonArray = JSONObject(str).getJSONObject("data").getJSONArray("feeds")
            val rst = jsonArray.getJSONObject(0)
            val video_url = rst.getString("video_url")
            val title = rst.getString("feed_desc")
            videoInfo.url = video_url
            videoInfo.title = title

        } catch (t: Throwable) {
        }

        return videoInfo
    }
}
