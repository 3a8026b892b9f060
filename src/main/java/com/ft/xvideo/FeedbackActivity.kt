/*
 * Shows a web feedback page in a WebView built at runtime, and lets that page pick an image from
 * the device gallery. When the page asks for a file, the chrome client stores the page's callback
 * and opens the gallery picker with request code 100. onActivityResult then answers that stored
 * callback with the chosen URI or an empty array. The back key first steps back through the page
 * history before leaving, and the layout's back button closes the screen.
 */
package com.ft.xvideo

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import app.video.activity.AdActivity
import java.util.HashMap

class FeedbackActivity : AdActivity() {

    /**
     * Created on first use by findCachedView; maps a layout id to the view found for it, and a
     * stored null counts as a miss, so that id is searched again.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Null until onCreate builds it, and stays null if the WebView constructor throws; onKeyDown
     * checks for this.
     */
    private var webView: WebView? = null
    /**
     * Holds the page's pending chooser callback between onShowFileChooser and onActivityResult.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result of the image picker opened for the page's file chooser
        if (requestCode == 100) {
            val uri = data?.data
            // A cancelled pick, or one with no URI, still answers with an empty array, so the
            // page's chooser gets a reply either way.
            if (resultCode == Activity.RESULT_OK && uri != null) {
                this.filePathCallback?.onReceiveValue(arrayOf(uri))
            } else {
                this.filePathCallback?.onReceiveValue(arrayOf())
            }
        }
    }

    @SuppressLint("WrongViewCast")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarTransparent()
        setContentView(R.layout.activity_arrangement)
        try {
            webView = WebView(this)
            findViewById<FrameLayout>(R.id.web_container).addView(webView)
            // Runs after the view is attached to the container; it also installs both clients and
            // starts loading the page.
            configureWebView(webView!!)
        } catch (th: Throwable) {
            // Failures while creating the WebView are ignored
        }
        
        // The !! throws if the layout has no view with this id.
        findCachedView<ImageView>(R.id.backBtn)!!.setOnClickListener {
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val wv = webView
            // Returning true consumes the back key while the page has history, so the activity is
            // not finished.
            if (wv != null && wv.canGoBack()) {
                wv.goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun configureWebView(view: WebView) {
        // Software rendering and a transparent background, so the layout behind shows through.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        view.setBackgroundColor(Color.TRANSPARENT)
        val settings = view.settings
        // JavaScript and DOM storage are on for the page; pages loaded from file URLs cannot read
        // other files or other origins.
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.allowFileAccess = true
        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false
        
        view.webViewClient = FeedbackWebClient()
        view.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView, 
                filePathCallback: ValueCallback<Array<Uri>>, 
                fileChooserParams: FileChooserParams
            ): Boolean {
                // fileChooserParams is ignored: the picker always asks for an image from external
                // media, and code 100 must match the check in onActivityResult.
                val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                this@FeedbackActivity.startActivityForResult(intent, 100)
                this@FeedbackActivity.filePathCallback = filePathCallback
                // Returning true tells WebView that the stored callback will be answered later.
                return true
            }
        }
        // Loading starts only after both clients are set, so the first navigation already goes
        // through them.
        view.loadUrl("https://support.qq.com/product/PRODUCT_ID")
    }

    /**
     * Returns the cached view for id, calling findViewById on a miss; the cast to T is unchecked.
     */
    private fun <T : View> findCachedView(id: Int): T? {
        if (this.viewCache == null) {
            this.viewCache = HashMap()
        }
        var view = this.viewCache?.get(id)
        if (view == null) {
            view = findViewById(id)
            this.viewCache?.put(id, view)
        }
        @Suppress("UNCHECKED_CAST")
        return view as? T
    }

    /**
     * Keeps every followed link inside the same WebView by loading it here and returning true.
     */
    class FeedbackWebClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }
    }
}
