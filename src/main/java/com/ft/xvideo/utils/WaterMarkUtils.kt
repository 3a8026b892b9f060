/*
 * Fetches the address and title of a short-video share link in two ways. init must run first: it
 * places the bundled cfg.pak in internal storage, hands it to DexUtils and initialises
 * ApiHttpClient through Reflect. getVideoInfo then drives the loaded classes through Reflect and
 * blocks the calling thread on a ConditionVariable until the callback fires or 10 seconds pass.
 * getVideoInfoNew instead calls ApiService through RxJava and reports to a ResultCallback, and
 * isShortVideoUrl checks by substring whether a link names a supported host.
 */
package com.ft.xvideo.utils

import android.content.Context
import android.os.ConditionVariable
import android.text.TextUtils
import android.util.Log
import app.core2.AppEnvironment
import app.network.api.ApiService
import app.listener.ResultCallback
import app.net.ApiClient
import com.ft.xvideo.model.VideoInfo
import com.wangniu.videodownload.api.bean.VideoParseResp
import com.blankj.utilcode.util.GsonUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.File
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

object WaterMarkUtils {

    private const val TAG = "WaterMarkUtils"

    private var reflect:Reflect? = null

    /**
     * Writes version 1 to the xvideo preferences after copying, matching the check in init, so the
     * asset is copied again only while the stored number differs.
     */
    private fun copyCfgPak(file: File) {
        CommonUtil.copyAssetToFile(AppEnvironment.getInstance().context, "cfg.pak", file)
        val prefs = AppEnvironment.getInstance().context.getSharedPreferences("xvideo", 0)
        prefs.edit().putInt("cfg_ver_code", 1).apply()
    }

    // Copies the bundled cfg.pak when missing or outdated and loads it as dex.
    fun init() {
        try {
            val prefs = AppEnvironment.getInstance().context.getSharedPreferences("xvideo", 0)
            val verCode = prefs.getInt("cfg_ver_code", 0)
            val context: Context = AppEnvironment.getInstance().context
            val dir: File = context.filesDir
            val file = File(dir, "cfg.pak")
            // Copies when the file is missing or the stored version is not 1; a fresh install
            // reads the default 0 and so copies.
            if (!file.exists()) {
                copyCfgPak(file)
            } else{
                if (1 != verCode) {
                    copyCfgPak(file)
                }
            }

            DexUtils.addDex(file.absolutePath)

            reflect = Reflect.on("com.wangniu.videodownload.api.VDMockAPI")

            Reflect.on("com.wangniu.videodownload.api.ApiHttpClient").call("init")

        } catch (t: Throwable) {
            // Failures here are only logged; the later reflective calls in getVideoInfo then throw
            // and are caught there.
            Log.e(TAG, "", t)
        }
    }

    // Builds and sends the request through the classes of the loaded dex, waiting up to 10 s for the answer.
    fun getVideoInfo(strUrl: String): VideoInfo {
        val videoInfo = VideoInfo("", strUrl)
        if (TextUtils.isEmpty(strUrl)) {
            return videoInfo
        }

        // A one-slot array so the callback object can hand the parsed response back to this
        // method.
        val parseVideoResp = arrayOfNulls<VideoParseResp>(1)
        try {
            val condition = ConditionVariable()

            val formFields = HashMap<String, String>()
            formFields["shareUrl"] = strUrl

            val formBuilder: Any = Reflect.on("b.q\$a").create().get()
            for ((key, value) in formFields) {
                Reflect.on(formBuilder).call("a", key, value)
            }

            val formBody: Any = Reflect.on(formBuilder).call("a").get()

            val requestBuilder: Any = Reflect.on("b.z\$a").create().get()
            Reflect.on(requestBuilder).call("a", "http://videoapi.example/v1/watermark/")
            Reflect.on(requestBuilder).call("a", formBody)

            val request: Any = Reflect.on(requestBuilder).call("c").get()
            val apiClient: Any = Reflect.on("com.wangniu.videodownload.api.ApiHttpClient").call("getClient").get()
            // The proxy implements b.f and opens the condition for every method it is called with,
            // not only onResponse, so any callback ends the wait; only onResponse with a second
            // argument fills parseVideoResp.
            val callback: Any = Proxy.newProxyInstance(WaterMarkUtils::class.java.classLoader, arrayOf<Class<*>>(Class.forName("b.f")), object:InvocationHandler {
                override fun invoke(proxy: Any?, method: Method?, args: Array<Any>?): Any? {
                    if (method != null && method.name == "onResponse") {
                        args?.get(1)?.let {
                            var response: Any = Reflect.on(it).call("f").get()
                            val body = Reflect.on(response).call("e").get() as String
                            LogUtils.i(body)
                            try {
                                // A body that fails to parse is logged and leaves the slot null,
                                // so the input URL is returned.
                                parseVideoResp[0] = GsonUtils.fromJson(body, VideoParseResp::class.java);
                            } catch (t: Throwable) {
                                Log.e(TAG, "", t)
                            }
                        }
                    }

                    condition.open()
                    return Unit
                }
            })

            Reflect.on(apiClient).call("a", request).call("a", callback)
            // Waits at most 10000 ms; on timeout the method returns an empty title and the input
            // URL.
            condition.block(10000)
        } catch (t: Throwable) {
            Log.e(TAG, "", t)
        }
        // Only a response with data changes the result; a null voideurl keeps strUrl and a null
        // voidename gives an empty title.
        parseVideoResp[0]?.data?.let {
            videoInfo.title = it.voidename ?: ""
            videoInfo.url = it.voideurl ?: strUrl
        }

        return videoInfo
    }

    fun getVideoInfoNew(strUrl: String, callBack: ResultCallback<VideoParseResp.VideoInfo>) {
        // The request runs on the io scheduler and the observer is called on the Android main
        // thread; a code of 200 passes data to onSuccess, while any other code or an error calls
        // onFailure.
        ApiClient.getService(ApiService::class.java).parseVideoUrl(ApiClient.getInstance().params, strUrl, 1)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(io.reactivex.observers.SafeObserver(object : Observer<VideoParseResp> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onError(e: Throwable) {
                    callBack.onFailure()
                }

                override fun onComplete() {

                }

                override fun onNext(videoResp: VideoParseResp) {
                    if (videoResp.code == 200) {
                        callBack.onSuccess(videoResp.data)
                    } else {
                        callBack.onFailure()
                    }
                }
            }))
    }

    fun isShortVideoUrl(url: String): Boolean {
        return isWatermarkVideo(url)
    }

    private fun isWatermarkVideo(url: String): Boolean {
        return url.contains("gifshow") ||
                url.contains("kuaishou") ||
                url.contains("chenzhongtech.com") ||
                url.contains("douyin") ||
                url.contains("share.huoshan.com") ||
                url.contains("weishi") ||
                url.contains("b23.tv")
    }
}
