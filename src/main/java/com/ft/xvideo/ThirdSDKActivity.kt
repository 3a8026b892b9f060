/*
 * Displays a policy article fetched from the server in a WebView with a back button. onCreate
 * inflates the layout, starts the article request, installs a client that keeps every navigated
 * link inside the same WebView, and enables JavaScript. The response arrives on the main thread
 * and is rendered as HTML text; a failed request shows the message and closes the screen. The back
 * button and the toolbar home item both finish the activity.
 */
package com.ft.xvideo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import com.ft.xvideo.model.PolicyProtocol
import com.ft.xvideo.utils.ToastUtils
import app.common.base.util.ChannelProvider
import app.net.ApiClient
import app.net.ApiObserver
import app.network.api.ApiService
import app.video.activity.AdActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ThirdSDKActivity : AdActivity() {

    private lateinit var webView : WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarTransparent()
        setContentView(R.layout.activity_third_sdk)
        webView = findViewById(R.id.third_sdk_webview)

        loadPolicyProtocol()
        webView.setWebViewClient(object : WebViewClient() {
            // Loading the URL here and returning true keeps link navigation inside this WebView
            // instead of handing it to another app.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                url?.let { webView.loadUrl(it) }
                return true
            }
        })

        webView.settings.javaScriptEnabled = true
        findViewById<ImageView>(R.id.backBtn).setOnClickListener {
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        fun startFrom(context: Context) {
            val intent = Intent(context, ThirdSDKActivity::class.java)
            context.startActivity(intent)
        }
    }

    private fun loadPolicyProtocol() {
        // Requests article 3 for the current channel; the callbacks use webView, which onCreate
        // assigns before calling this.
        ApiClient.getService(ApiService::class.java)
            .getArticle(3, ChannelProvider.getChannel())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :ApiObserver<PolicyProtocol?>() {
                override fun success(protocol: PolicyProtocol?) {
                    protocol?.let {
                        // The content is rendered as HTML text with no base URL.
                        webView.loadDataWithBaseURL(null, it.content, "text/html", "utf-8", null)
                    }
                }

                override fun failed(msg: String?) {
                    ToastUtils.showShort(msg)
                    finish()
                }
            })
    }
}
