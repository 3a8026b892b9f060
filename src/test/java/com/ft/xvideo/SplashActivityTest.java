/*
 * Drives SplashActivity through its start-up branches against the local backend: a first run with
 * the privacy dialog and guide, a refusal, a denied or granted phone-state permission, an
 * unreachable backend, and push messages carried on to MainActivity. Each test sets its starting
 * state before building the splash: it writes AGREE_POLICY into the SHARED_USER preferences, marks
 * the guide as shown, and grants or answers the phone-state permission. splashToMain bundles these
 * steps for tests that only need the intent the splash starts. mainController holds any
 * MainActivity a test builds, so that closeMain can tear it down.
 */
package com.ft.xvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ft.xvideo.ui.MainActivity;
import com.ft.xvideo.ui.removeonline.WaterMarkOnlineActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import app.dialog.PrivacyDialog;
import app.net.ApiClient;
import app.prefs.UserCache;
import jonathanfinerty.once.Once;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Stays null unless a test builds MainActivity. Keeping it in a field lets closeMain run the
     * teardown even when an assertion fails partway through.
     */
    private ActivityController<MainActivity> mainController;

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @After
    public void closeMain() {
        // An @After method runs after failed tests too, so a MainActivity left created is always
        // paused, stopped and destroyed.
        if (mainController != null) mainController.pause().stop().destroy();
    }

    /**
     * A returning user (policy agreed, guide seen, phone permission granted) launches the app in a
     * fresh process: the splash runs its start-up against the backend stand-in and returns the
     * intent it starts MainActivity with.
     */
    public static Intent splashToMain(Intent launch) {
        // EventBus.getDefault() is shared across the process, so sticky events posted by an
        // earlier test would still be waiting for the new screens' subscribers.
        EventBus.getDefault().removeAllStickyEvents();
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the flag is stored before the splash reads it during
        // setup().
        app.getSharedPreferences("SHARED_USER", 0).edit().putBoolean("AGREE_POLICY", true).commit();
        UserCache.markSplashGuideShown();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The launch intent carries any push extras to the splash. setup() takes the splash to the
        // resumed, visible state.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Start-up calls the backend off the main thread, so the main looper is pumped until the
        // splash has asked to start a screen.
        assertTrue(Backend.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null));
        // Unlike the peek used while waiting, getNextStartedActivity removes the intent from the
        // shadow's queue.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static SharedPreferences policy() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("SHARED_USER", 0);
    }

    @Test
    public void firstRunReachesMainWithHomeGridFilled() {
        Application app = RuntimeEnvironment.getApplication();
        // App.instance must hold the same Application object that Robolectric created for this
        // test.
        assertEquals(app, App.instance);
        // Granted up front, so the only prompts left are the privacy dialog and the guide.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // On a first run the privacy dialog is open once setup() returns. The agree click only
        // proceeds once the box is ticked, as privacyRefusedFinishesAndStoresNothing shows.
        PrivacyDialog dialog = (PrivacyDialog) ShadowDialog.getLatestDialog();
        dialog.agreeCheckBox.setChecked(true);
        dialog.findViewById(R.id.id_tv_agree).performClick();
        // The click's effects are posted to the main looper; idle() runs them before the
        // preference is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(policy().getBoolean("AGREE_POLICY", false));

        ViewGroup guide = splash.findViewById(R.id.guide_viewpager);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // Tapping the guide's first page ends the guide. Start-up against the backend then runs
        // until the splash starts the next screen and finishes itself.
        guide.getChildAt(0).performClick();
        assertTrue(Backend.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null));
        assertTrue(splash.isFinishing());
        // The token the backend returned is stored with its "Bearer " prefix.
        assertTrue(UserCache.getToken().startsWith("Bearer "));

        // MainActivity is built from the exact intent the splash started, so it receives the same
        // extras it would on a device.
        mainController = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        MainActivity main = mainController.get();
        ViewPager grid = main.findViewById(R.id.home_vp_function);
        // The pager gets its adapter only once the function list has arrived.
        assertTrue(Backend.idleUntil(() -> grid.getAdapter() != null));
        // 12 functions from the backend's ability list, 8 a page
        assertEquals(2, grid.getAdapter().getCount());
        // Child 0 is the first page and holds a full 8 items; 12 − 8 leaves 4 for the second page.
        assertEquals(8, ((RecyclerView) grid.getChildAt(0)).getAdapter().getItemCount());
        // Umeng's common SDK took the share stand-in for one it supports.
        assertFalse(ShadowToast.showedToast("基础组件库9.3.x版本仅支持6.2.0及更高版本推送SDK、7.1.0及更高版本分享SDK。"));
    }

    @Test
    public void privacyRefusedFinishesAndStoresNothing() {
        // Nothing is agreed yet, so setup() ends with the privacy dialog open.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        PrivacyDialog dialog = (PrivacyDialog) ShadowDialog.getLatestDialog();

        // "agree" without the box ticked keeps the dialog open
        dialog.findViewById(R.id.id_tv_agree).performClick();
        // The toast text is compared exactly, so rewording the dialog's message breaks this check.
        assertTrue(dialog.isShowing());
        assertEquals("请先阅读上述协议", ShadowToast.getTextOfLatestToast());
        // its links open the protocol pages
        TextView content = dialog.findViewById(R.id.id_tv_content);
        // The spans are indexed in the order of the pages array, so they must come back in that
        // order: user protocol, privacy policy, third-party SDK list.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        Class<?>[] pages = {UserProtocolActivity.class, PrivacyPolicyActivity.class, ThirdSDKActivity.class};
        for (int i = 0; i < pages.length; i++) {
            links[i].onClick(content);
            // getNextStartedActivity consumes each page's intent. That leaves the queue empty,
            // which the assertNull at the end relies on.
            assertEquals(pages[i].getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        }

        dialog.findViewById(R.id.iv_privacy_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        // contains() checks that the key was never written, not merely that it holds false.
        assertFalse(policy().contains("AGREE_POLICY"));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void phonePermissionDeniedStillStartsAndMarksTheTag() {
        // The policy is agreed and the guide seen, but the phone permission is not granted, so
        // setup() ends with a permission request.
        policy().edit().putBoolean("AGREE_POLICY", true).commit();
        UserCache.markSplashGuideShown();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        PermissionsRequest prompt = shadowOf(splash).getLastRequestedPermission();
        // Robolectric shows no system prompt. The answer is delivered by calling the callback with
        // the request code and permissions the splash asked for.
        splash.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});

        assertTrue(Backend.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null));
        // A denial records the SPLASH_PERMISSION tag with Once as done within the last day, and
        // the phone tips view is hidden.
        assertTrue(Once.beenDone(TimeUnit.DAYS, 1, "SPLASH_PERMISSION"));
        assertEquals(View.GONE, splash.findViewById(R.id.splash_layout_phone_tips).getVisibility());
    }

    @Test
    public void phonePermissionAllowedAtThePromptLeavesTheTagUnmarked() {
        policy().edit().putBoolean("AGREE_POLICY", true).commit();
        UserCache.markSplashGuideShown();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        PermissionsRequest prompt = shadowOf(splash).getLastRequestedPermission();
        // The grant is applied to the shadow application first, so any later permission check by
        // the app agrees with the GRANTED answer passed below.
        shadowOf(splash.getApplication()).grantPermissions(prompt.requestedPermissions);
        splash.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        assertTrue(Backend.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null));
        // After a grant, the once-a-day tag stays unmarked.
        assertFalse(Once.beenDone(TimeUnit.DAYS, 1, "SPLASH_PERMISSION"));
    }

    @Test
    public void initFailureKeepsTheSplashWithAToast() throws Exception {
        // ApiClient keeps its client in the static field instance. Clearing it makes the next use
        // build a new client from the base URL property.
        Field instance = ApiClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        String base = System.getProperty(ApiClient.BASE_URL_PROPERTY);
        int closedPort;
        // Binding port 0 picks a free port. Closing the socket straight away leaves nothing
        // listening there when the client dials it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // the backend is unreachable: the client is made anew against a port nobody listens on
        instance.set(null, null);
        System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + closedPort + "/");
        try {
            policy().edit().putBoolean("AGREE_POLICY", true).commit();
            UserCache.markSplashGuideShown();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

            // String.valueOf turns a missing toast into "null", so the condition does not throw
            // before any toast is shown.
            assertTrue(Backend.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("账号信息获取错误")));
            assertFalse(splash.isFinishing());
            // The splash stays open and has started no screen.
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            // Clearing the client again and restoring the property makes later tests build a
            // client that points back at the running local server.
            instance.set(null, null);
            System.setProperty(ApiClient.BASE_URL_PROPERTY, base);
        }
    }

    @Test
    public void pushMessageRoutesThroughMainToItsScreen() {
        // The push payload is a JSON string under JMessageExtra whose n_extras object holds
        // act_type 3 and route_id 16.
        Intent push = new Intent().putExtra("JMessageExtra", "{\"n_extras\":{\"act_type\":3,\"route_id\":16}}");
        Intent toMain = splashToMain(push);
        // The splash passes the n_extras content on to MainActivity as the JExtras string.
        assertTrue(toMain.getStringExtra("JExtras").contains("\"route_id\":16"));

        mainController = Robolectric.buildActivity(MainActivity.class, toMain).setup();
        MainActivity main = mainController.get();
        // MainActivity reads JExtras and opens the routed screen; for route_id 16 the test expects
        // WaterMarkOnlineActivity.
        assertTrue(Backend.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
        assertEquals(WaterMarkOnlineActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushMessageWithoutExtrasStillReachesMain() {
        Intent toMain = splashToMain(new Intent().putExtra("JMessageExtra", "{\"n_content\":\"hi\"}"));
        // Without n_extras, no JExtras extra is added, yet splashToMain has already asserted that
        // MainActivity is started.
        assertNull(toMain.getStringExtra("JExtras"));
    }
}
