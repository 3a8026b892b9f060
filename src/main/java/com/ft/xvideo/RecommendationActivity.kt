/*
 * Shows article 4 as HTML under a heading set in code. loadPolicy requests the article for the
 * current channel on an IO thread and hands it to the main thread. The subscription is registered
 * with addDisposable, and a null result leaves the page blank. A failed request shows a toast and
 * closes the screen.
 */
package com.ft.xvideo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import app.common.base.util.ChannelProvider
import app.net.ApiClient
import app.net.ApiObserver
import app.network.api.ApiService
import app.video.activity.AdActivity
import com.ft.xvideo.model.PolicyProtocol
import com.ft.xvideo.utils.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class RecommendationActivity : AdActivity() {

    /**
     * Created eagerly; a stored null counts as a miss, so that id is looked up again.
     */
    private var viewCache = mutableMapOf<Int, View?>()
    private lateinit var webView: WebView
    private lateinit var tvTitle: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarTransparent()
        setContentView(R.layout.activity_recommendation)

        webView = findViewById(R.id.third_sdk_webview)
        tvTitle = findViewById(R.id.tv_title)
        // The heading comes from a literal string, not a string resource.
        tvTitle.text = "个性化推荐服务介绍"

        // loadPolicy is called before the WebViewClient and JavaScript are set. Its answer is
        // delivered through the main thread's queue only after onCreate returns, so both are in
        // place when the HTML loads.
        loadPolicy()
        // Followed links stay in this WebView instead of opening another app.
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                url?.let { webView.loadUrl(it) }
                return true
            }
        }
        
        webView.settings.apply {
            javaScriptEnabled = true
        }

        findCachedView<ImageView>(R.id.backBtn)!!.setOnClickListener {
            finish()
        }
    }

    fun loadPolicy() {
        // Uses article id 4; the channel from ChannelProvider selects the variant served.
        ApiClient.getService(ApiService::class.java)
            .getArticle(4, ChannelProvider.getChannel())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<PolicyProtocol>() {
                override fun onSubscribe(disposable: Disposable) {
                    // Disposed with the screen, so a late answer doesn't reach a closed page.
                    addDisposable(disposable)
                }

                override fun success(data: PolicyProtocol?) {
                    // Null data is skipped, so the WebView stays empty with no message.
                    data?.let {
                        webView.loadDataWithBaseURL(null, it.content, "text/html", "utf-8", null)
                    }
                }

                // msg may be null here and is passed to the toast as is before the screen closes.
                override fun failed(msg: String?) {
                    ToastUtils.showShort(msg)
                    finish()
                }
            })
    }

    /**
     * The cast runs before the null check; on a miss, findViewById's result is stored even when it
     * is null.
     */
    private fun <T : View> findCachedView(id: Int): T? {
        @Suppress("UNCHECKED_CAST")
        var view = viewCache[id] as T?
        if (view == null) {
            view = findViewById(id)
            viewCache[id] = view
        }
        return view
    }

    companion object {
        /**
         * Opens the screen with a plain intent carrying no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, RecommendationActivity::class.java))
        }
    }
}
