/*
 * Shows one web page in a WebView under a TitleBar, taking the address and an optional title from
 * the launching Intent. initData finds the views, sets up the WebView's settings and clients, then
 * loads the page. The back key steps back through page history before it leaves the activity. When
 * the page asks for a file, a gallery picker is started, and onActivityResult hands the picked
 * image back through the stored filePathCallback.
 */
package com.ft.extraslib.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.ft.extraslib.R;
import com.ft.extraslib.widget.TitleBar;

import app.core.base.BaseActivity;

public class WebViewActivity extends BaseActivity {
    public WebView webView;
    public TitleBar titleBar;
    /**
     * Set each time the page opens a file chooser and read in onActivityResult; it holds the
     * WebView callback that is waiting for the chosen file list.
     */
    public ValueCallback<Uri[]> filePathCallback;

    @Override
    public int getLayoutId() {
        return R.layout.my_webview_layout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the one passed to startActivityForResult in onShowFileChooser,
        // so only picker results reach the callback.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK && data != null) {
                Uri result = data.getData();
                filePathCallback.onReceiveValue(result != null ? new Uri[]{result} : new Uri[]{});
            } else {
                filePathCallback.onReceiveValue(new Uri[]{});
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first walks the WebView's history; only when there is no earlier page does the
            // key fall through to the activity's own handling.
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initData() {
        // Looks views up by id, so the layout from getLayoutId must already be in place.
        webView = findViewById(R.id.webview);
        titleBar = findViewById(R.id.webview_titlebar);
        titleBar.bindBackPressed(this);
        // Callers put the address under the extra key "URL" and may put a title under "TITLE";
        // both are read as strings.
        String url = getIntent().getStringExtra("URL");
        String title = getIntent().getStringExtra("TITLE");
        // With no address there is nothing to load, so a short toast is shown and the activity
        // closes before any WebView setup.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, "url为空，打开失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        //调整到 自适应大小
        settings.setUseWideViewPort(true);
        // Together with the wide viewport above, pages lay out at their declared width and start
        // zoomed out to fit the screen.
        settings.setLoadWithOverviewMode(true);

        // Installing a WebViewClient keeps link navigation inside this WebView; the override
        // returns the base result, so links load here. The WebResourceRequest overload exists from
        // API 21, hence the annotation.
        webView.setWebViewClient(new WebViewClient() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Returning true below tells the WebView this code will call the callback itself;
                // the answer arrives through onActivityResult under code 100.
                startActivityForResult(intent, 100);
                WebViewActivity.this.filePathCallback = filePathCallback;
                return true;
            }
        });


        webView.loadUrl(url);
    }
}
