/*
 * Opens each protocol page in turn against the local backend. It waits until the page's WebView
 * has been given HTML through loadDataWithBaseURL, then checks that the HTML holds the expected
 * heading.
 */
package com.ft.xvideo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The protocol pages: each shows the article of its type that the backend serves. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    private static void assertShows(Class<? extends Activity> page, int webViewId, String heading) {
        // setupActivity runs the whole lifecycle. The article arrives later, so the main looper is
        // pumped until the shadow records a loadDataWithBaseURL call, and the failure message
        // names the page.
        WebView webView = Robolectric.setupActivity(page).findViewById(webViewId);
        ShadowWebView shadow = shadowOf(webView);
        assertTrue(page.getSimpleName(), Backend.idleUntil(() -> shadow.getLastLoadDataWithBaseURL() != null));
        // The loaded HTML is used as the failure message, so a mismatch shows what actually
        // arrived.
        assertTrue(shadow.getLastLoadDataWithBaseURL().data, shadow.getLastLoadDataWithBaseURL().data.contains(heading));
    }

    @Test
    public void eachPageShowsItsArticle() {
        assertShows(PrivacyPolicyActivity.class, R.id.privacy_policy_webview, "<h3>隐私政策</h3>");
        assertShows(UserProtocolActivity.class, R.id.user_protocol_webview, "<h3>用户协议</h3>");
        assertShows(ThirdSDKActivity.class, R.id.third_sdk_webview, "<h3>第三方SDK目录</h3>");
    }
}
