/*
 * Resolves a share link in two requests: Jsoup loads the page to read the caption text and the
 * address it ended on, then getRealUrl fetches that address again without following redirects and
 * cuts an mp4 link out of the raw HTML. Any failure keeps the input URL, or the page address when
 * only the second step fails.
 */
package com.ft.xvideo.utils

import com.ft.xvideo.model.VideoInfo
import org.jsoup.Jsoup
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets

object GifShowUtils {

    fun getVideoInfo(strUrl: String): VideoInfo {
        var videoInfo = VideoInfo("", strUrl)

        var url = ""
        try {
            val doc = Jsoup.connect(strUrl).userAgent("Mozilla/5.0.html (iPhone; U; CPU iPhone OS 4_3_3 like Mac OS X; en-us) AppleWebKit/533.17.9 (KHTML, like Gecko) Version/5.0.html.2 Mobile/8J2 Safari/6533.18.5")
                .get()
            val titleElement = doc.selectFirst("div.caption-container")
            videoInfo.title = titleElement?.text() ?: ""

            // doc.location() is the address Jsoup ended on after redirects; it stays empty if the
            // first request fails, so the second request is skipped.
            url = doc.location()

        } catch (e: Throwable) {
            e.printStackTrace()
        }

        if (url != "") {
            videoInfo.url = getRealUrl(url)
        }
        return videoInfo
    }

    // Loads the page and cuts the mp4 address out of the text after the second "srcNoMark" marker.
    private fun getRealUrl(url: String): String {
        var location = ""
        try {
            val conn: HttpURLConnection = URL(url).openConnection() as HttpURLConnection
            conn.setRequestProperty("user-agent", "Mozilla/5.0.html (iPhone; U; CPU iPhone OS 4_3_3 like Mac OS X; en-us) AppleWebKit/533.17.9 (KHTML, like Gecko) Version/5.0.html.2 Mobile/8J2 Safari/6533.18.5")
            conn.setInstanceFollowRedirects(false)
            var line = ""
            if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
                val reader = BufferedReader(
                    InputStreamReader(
                        conn.inputStream,
                        StandardCharsets.UTF_8
                    )
                )
                val sb = StringBuilder()
                // Each line is appended followed by a newline, so the text keeps its line breaks;
                // the loop ends when readLine returns null.
                while (reader.readLine()?.apply {
                        line = this
                        sb.append(line)
                } != null) {
                    sb.append("\n")
                }
                location = sb.toString()
            }
            if (location != "") {
                var markParts = location.split("srcNoMark").toTypedArray()
                var mp4Parts = markParts[2].split(".mp4").toTypedArray()
                mp4Parts[0] = mp4Parts[0].replace("&#34;:&#34;", "") + ".mp4"
                location = mp4Parts[0]
            } else{
                // Any status other than 200, redirects included since they are not followed, gives
                // an empty body and keeps the input URL.
                location = url
            }
            conn.disconnect()
        } catch (e: Exception) {
            location = url
            e.printStackTrace()
        }
        return location
    }
}
