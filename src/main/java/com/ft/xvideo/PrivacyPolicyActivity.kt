/*
 * Shows policy article 1 as HTML in a WebView. onCreate reads the "action" extra, wires up the
 * WebView, then calls loadPolicy. loadPolicy fetches the article for the current channel on an IO
 * thread and renders its content on the main thread. A failed request shows a toast and closes the
 * screen.
 */
package com.ft.xvideo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ScrollView
import app.common.base.util.ChannelProvider
import app.net.ApiClient
import app.net.ApiObserver
import app.network.api.ApiService
import app.video.activity.AdActivity
import com.ft.xvideo.model.PolicyProtocol
import com.ft.xvideo.utils.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

class PrivacyPolicyActivity : AdActivity() {

    /**
     * Taken from the launching intent's "action" extra; null when opened through start(), which
     * adds no extras.
     */
    private var action: String? = null
    /**
     * Assigned in onCreate before loadPolicy runs, since the request callbacks write into it.
     */
    private lateinit var webView: WebView
    private var viewCache: HashMap<Int, View?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarTransparent()
        setContentView(R.layout.activity_privacy_policy)

        action = intent.getStringExtra("action")
        findViewById<ScrollView>(R.id.contentView).smoothScrollTo(0, 0)

        webView = findViewById(R.id.privacy_policy_webview)
        // Followed links load in this same WebView instead of going to another app.
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                url?.let { webView.loadUrl(it) }
                return true
            }
        }
        
        webView.settings.apply {
            javaScriptEnabled = true
        }

        loadPolicy()

        findCachedView<ImageView>(R.id.backBtn)!!.setOnClickListener {
            finish()
        }
    }

    fun loadPolicy() {
        // Network work runs on the IO scheduler, and results come back on the main thread, where
        // the WebView may be touched.
        ApiClient.getService(ApiService::class.java)
            .getArticle(1, ChannelProvider.getChannel())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<PolicyProtocol>() {
                override fun success(data: PolicyProtocol?) {
                    // The !! throws if success delivers null data; content is rendered as UTF-8
                    // HTML with no base URL.
                    webView.loadDataWithBaseURL(null, data!!.content, "text/html", "utf-8", null)
                }

                override fun failed(msg: String) {
                    // The message is shown first, then the screen closes, so the user sees why the
                    // page is gone.
                    ToastUtils.showShort(msg)
                    finish()
                }
            })
    }

    /**
     * Returns the cached view for id, calling findViewById on a miss and storing even a null
     * result.
     */
    private fun <T : View> findCachedView(id: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache?.put(id, view)
        }
        @Suppress("UNCHECKED_CAST")
        return view as? T
    }

    companion object {
        /**
         * Starts the screen with a bare intent.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, PrivacyPolicyActivity::class.java))
        }
    }
}
