package com.ft.xvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.bytedance.msdk.api.v2.ad.PlaceholderAdActivity;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Test helper: the backend stand-in on a free port of 127.0.0.1, waiting for the app's async work, and the ad screens it opens. */
public final class Backend {
    private static HttpServer server;

    /** Starts the stand-in once and points the app's base URL at it; call before the Application is created (@BeforeClass). */
    public static synchronized String start() throws IOException {
        if (server == null) server = BackendServer.start(0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("api.base.url", base);
        return base;
    }

    /** Runs the main looper (and lets worker threads run) until the condition holds, for at most 20 s. */
    public static boolean idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** The ad screen the app opens over this screen plays and closes itself; the screen is left paused, as the user has not come back yet. */
    public static <T extends Activity> ActivityController<T> watchAd(ActivityController<T> screen) {
        assertTrue(idleUntil(() -> shadowOf(screen.get()).peekNextStartedActivity() != null));
        Intent ad = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(PlaceholderAdActivity.class.getName(), ad.getComponent().getClassName());
        screen.pause();
        Activity shown = Robolectric.buildActivity(PlaceholderAdActivity.class, ad).setup().get();
        assertTrue(idleUntil(shown::isFinishing));
        return screen;
    }

    /** FileProvider keeps the folders of the first test that asked it for a URI, and every test has its own: a test handing a file on through it calls this first. */
    public static void forgetFileProviderFolders() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
