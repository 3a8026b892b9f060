package com.ft.xvideo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Test helper: the backend stand-in on a free port of 127.0.0.1, and waiting for the app's async work. */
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

    /** FileProvider keeps the folders of the first test that asked it for a URI, and every test has its own: a test handing a file on through it calls this first. */
    public static void forgetFileProviderFolders() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
