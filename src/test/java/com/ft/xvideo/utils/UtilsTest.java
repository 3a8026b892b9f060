/*
 * Robolectric checks of three helpers: GifShowUtils reading a title and video address from pages a
 * local HttpServer serves, ToastUtil showing the latest short toast's own text, and UserManager
 * treating a null saved user as neither logged in nor registered.
 */
package com.ft.xvideo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.widget.TextView;

import com.ft.net.bean.response.UserInfo;
import com.ft.xvideo.Backend;
import com.ft.xvideo.model.VideoInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Test
    public void gifShowPageWithoutCaptionOrSecondMarkerStillGivesAnAddress() throws Exception {
        // Port 0 lets the system pick a free port, read back from getAddress below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // /captioned returns only a caption container; any other path returns a page with no
            // caption, whose address follows srcNoMark and HTML-escaped quotes (&#34;).
            String page = exchange.getRequestURI().getPath().equals("/captioned")
                    ? "<div class=\"caption-container\">title</div>"
                    : "<p>srcNoMark srcNoMark&#34;:&#34;http://cdn.example/v.mp4</p>";
            byte[] body = page.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            VideoInfo captioned = GifShowUtils.INSTANCE.getVideoInfo(base + "/captioned");
            assertEquals("title", captioned.getTitle());
            // The captioned page holds no video address, and the url that comes back is the page's
            // own address.
            assertEquals(base + "/captioned", captioned.getUrl());
            assertEquals("http://cdn.example/v.mp4", GifShowUtils.INSTANCE.getVideoInfo(base + "/plain").getUrl());
        } finally {
            // In finally so a failing assertion still frees the port.
            server.stop(0);
        }
    }

    @Test
    public void secondShortToastShowsItsOwnText() {
        Context context = RuntimeEnvironment.getApplication();
        ToastUtil.showShortToast(context, "第一条");
        ToastUtil.showShortToast(context, "第二条");
        // The toast's view is read as a TextView; the second call must show its own text, not the
        // first one's.
        assertEquals("第二条", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    @Test
    public void noUserSavedReadsAsSignedOut() {
        UserManager.saveUser(null);
        try {
            assertFalse(UserManager.isLogin());
            assertFalse(UserManager.isRegister());
        } finally {
            // A blank UserInfo is saved afterwards so later tests do not start from a null user.
            UserManager.saveUser(new UserInfo());
        }
    }
}
