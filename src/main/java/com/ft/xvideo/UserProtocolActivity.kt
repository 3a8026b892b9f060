/*
 * Shows a policy article in a WebView by fetching its HTML content from the API and rendering it.
 * Links inside the page open in the same WebView, and a failed request shows a toast and closes
 * the screen.
 */
package com.ft.xvideo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import app.common.base.util.ChannelProvider
import app.net.ApiClient
import app.net.ApiObserver
import app.network.api.ApiService
import app.video.activity.AdActivity
import com.ft.xvideo.model.PolicyProtocol
import com.ft.xvideo.utils.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserProtocolActivity : AdActivity() {

    private lateinit var webView: WebView
    private var action: String? = null

    companion object {

        /**
         * Starts the screen without extras, so the action read in onCreate is null.
         */
        fun start(context: Context) {
            val intent = Intent(context, UserProtocolActivity::class.java)
            context.startActivity(intent)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarTransparent()
        setContentView(R.layout.activity_user_protocol)
        action = intent.getStringExtra("action")
        webView = findViewById(R.id.user_protocol_webview)
        // The result comes back through the main thread's queue, so it cannot arrive before
        // onCreate returns. The client and JavaScript setting below are therefore in place before
        // the HTML loads.
        loadProtocol()
        webView.webViewClient = object : WebViewClient() {
            // Loading the URL here and returning true keeps every clicked link inside this WebView
            // instead of handing it to another app.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url != null) {
                    webView.loadUrl(url);
                }
                return true
            }
        }
        webView.settings.javaScriptEnabled = true;

        findViewById<ImageView>(R.id.backBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    fun loadProtocol() {
        ApiClient.getService(ApiService::class.java)
            .getArticle(2, ChannelProvider.getChannel())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<PolicyProtocol>() {
                override fun success(data: PolicyProtocol?) {
                    // A null response body is ignored, which leaves the page blank.
                    data?.apply {
                        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                    }
                }

                override fun failed(msg: String?) {
                    ToastUtils.showShort(msg)
                    finish()
                }

            })
    }


}
