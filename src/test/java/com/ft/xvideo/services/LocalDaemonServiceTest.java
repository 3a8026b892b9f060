package com.ft.xvideo.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.ft.xvideo.Backend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.monitor.ReceiverRegistrar;

@RunWith(RobolectricTestRunner.class)
public class LocalDaemonServiceTest {

    /** The app's client is made once per test process, so its base URL must name the stand-in before any App starts. */
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Test
    public void jobRegistersTheReceiversWhichStayQuietAsTheAppShips() {
        Application app = RuntimeEnvironment.getApplication();
        // a fresh process: no receiver registered yet
        ReceiverRegistrar.packageReceiver = null;
        ReceiverRegistrar.powerReceiver = null;
        ReceiverRegistrar.wifiReceiver = null;
        ReceiverRegistrar.userPresentReceiver = null;
        LocalDaemonService service = Robolectric.buildService(LocalDaemonService.class).create().get();
        assertFalse(service.onStartJob(null));
        // a second run replaces the receivers instead of adding more
        service.onStartJob(null);

        Intent[] broadcasts = {new Intent(Intent.ACTION_POWER_CONNECTED), new Intent(Intent.ACTION_USER_PRESENT),
                new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION),
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game"))};
        for (Intent broadcast : broadcasts) {
            assertEquals(broadcast.getAction(), 1, shadowOf(app).getReceiversForIntent(broadcast).size());
        }

        // App switches the background features off (ServiceLauncher): a charger plugged in long
        // after the user left the app opens nothing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
