/*
 * Resolves a share page into a VideoInfo: Jsoup loads the page with a fixed mobile user agent, the
 * title comes from the shareTitle input and the address from the first video element's src, which
 * then has "playwm" rewritten to "play" and one temporary redirect followed by getRealUrl.
 */
package com.ft.xvideo.utils

import com.ft.xvideo.model.VideoInfo
import org.jsoup.Jsoup
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

object DouYinUtils {
    fun getVideoInfo(url: String): VideoInfo {
        // Starts with an empty title and the share URL, which is what comes back when the page
        // fails to load or holds no video element.
        var videoInfo = VideoInfo("", url)
        try {
            val doc = Jsoup.connect(url).userAgent("Mozilla/5.0.html (iPhone; U; CPU iPhone OS 4_3_3 like Mac OS X; en-us) AppleWebKit/533.17.9 (KHTML, like Gecko) Version/5.0.html.2 Mobile/8J2 Safari/6533.18.5")
                .get()
            videoInfo.title = doc.select("input.shareTitle").text()
            val links = doc.select("video[src]")
            if (links != null && links.size > 0) {
                val videoUrl = links[0].attr("src")
                videoInfo.url = videoUrl.replace("playwm", "play").getRealUrl()
                return videoInfo
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return videoInfo
    }

    // Follows a single 302 redirect; keeps the original URL when there is none.
    private fun String.getRealUrl(): String {
        var location: String? = ""
        var realUrl = this
        try {
            val conn: HttpURLConnection = URL(this).openConnection() as HttpURLConnection
            conn.setRequestProperty("user-agent", "Mozilla/5.0.html (iPhone; U; CPU iPhone OS 4_3_3 like Mac OS X; en-us) AppleWebKit/533.17.9 (KHTML, like Gecko) Version/5.0.html.2 Mobile/8J2 Safari/6533.18.5")
            conn.setInstanceFollowRedirects(false)
            // Only a 302 is read; any other status, 301 included, leaves realUrl as the input.
            if (HttpURLConnection.HTTP_MOVED_TEMP == conn.getResponseCode()) {
                location = conn.getHeaderField("Location")
            }
            if (location != null && location != "") {
                realUrl = location
            }
            conn.disconnect()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return realUrl
    }
}
