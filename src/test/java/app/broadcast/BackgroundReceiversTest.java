/*
 * Robolectric tests of the popups that power, package and Wi-Fi broadcasts open once the daemon
 * service's job has run. Setup clears the static receiver fields, installs one app, saves a plain
 * user, marks the app shown and moves the clock 61 seconds on. Each broadcast is then sent, the
 * looper idled and the next started activity taken. The tests match that activity to a dialog
 * class and its text.
 */
package app.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import com.ft.cash.ui.InstallSoftwareDialogActivity;
import com.ft.cash.ui.PowerConnectDialogActivity;
import com.ft.cash.ui.WifiConnectDialogActivity;
import com.ft.net.bean.response.UserInfo;
import com.ft.xvideo.Backend;
import com.ft.xvideo.R;
import com.ft.xvideo.services.LocalDaemonService;
import com.ft.xvideo.utils.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import app.core.base.util.ActivityTracker;
import app.launcher.ServiceLauncher;
import app.monitor.ReceiverRegistrar;

/**
 * The popups of the background receivers, with the background features switched on
 * (ServiceLauncher; App ships with them off, see LocalDaemonServiceTest).
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundReceiversTest {

    private Application app;

    /** The app's client is made once per test process, so its base URL must name the stand-in before any App starts. */
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void startDaemonAndLeaveTheApp() {
        app = RuntimeEnvironment.getApplication();
        // a fresh process: no receiver registered yet
        ReceiverRegistrar.packageReceiver = null;
        ReceiverRegistrar.powerReceiver = null;
        ReceiverRegistrar.wifiReceiver = null;
        ReceiverRegistrar.userPresentReceiver = null;
        // Switched off again in @After, so tests that expect it off are not affected.
        ServiceLauncher.setEnabled(true);
        // Installed before the job runs, so the first test can remove it and expect its label.
        install("com.example.game", "小游戏");
        Robolectric.buildService(LocalDaemonService.class).create().get().onStartJob(null);
        UserManager.saveUser(new UserInfo());
        // The app is marked shown and then 61 seconds pass, so the user counts as away. The second
        // test repeats only the marking, to see popups held back.
        ActivityTracker.notifyShown(app);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
    }

    @After
    public void switchOff() {
        ServiceLauncher.setEnabled(false);
    }

    /**
     * A non-localized label makes the package manager return this text as the app's label without
     * any resources.
     */
    private void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Idling the main looper lets receivers, and anything they post, finish before the next
     * started activity is taken. Null means nothing started.
     */
    private Intent broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Fails unless the intent targets the expected dialog, then builds that activity from the
     * intent and reads one TextView.
     */
    private static String dialogText(Class<? extends Activity> dialog, Intent intent, int view) {
        assertEquals(dialog.getName(), intent.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(dialog, intent).setup().get();
        return ((TextView) shown.findViewById(view)).getText().toString();
    }

    /**
     * The SSID is kept exactly as given, quotes included, as the extra info of a connected Wi-Fi
     * network.
     */
    private static Intent wifiConnected(String ssid) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(info).setExtraInfo(ssid);
        return new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info);
    }

    @Test
    public void eachBroadcastOpensItsDialogOnceForANonVip() {
        Intent power = broadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        // Null here shows the power broadcast started only one activity.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.power_connected), dialogText(PowerConnectDialogActivity.class, power, R.id.tv_event_title));

        // a removed app is named by the label cached while it was installed, also one installed later
        install("com.example.notes", "记事本");
        broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
        for (String[] app : new String[][]{{"com.example.game", "小游戏"}, {"com.example.notes", "记事本"}}) {
            // The loop covers both install moments: before the job ran, and after it.
            shadowOf(this.app.getPackageManager()).deletePackage(app[0]);
            Intent removed = broadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + app[0])));
            assertEquals(app[1] + " 已卸载", dialogText(InstallSoftwareDialogActivity.class, removed, R.id.tv_event_message));
        }

        Intent wifi = broadcast(wifiConnected("\"HomeNet\""));
        // The dialog shows the SSID with its quotes stripped.
        assertEquals("HomeNet", dialogText(WifiConnectDialogActivity.class, wifi, R.id.tv_event_message));
    }

    @Test
    public void noDialogForAVipNorWhileTheUserWasJustInTheApp() {
        UserInfo vip = new UserInfo();
        vip.setIs_vip(1);
        UserManager.saveUser(vip);
        // A VIP user gets no dialog, even while away from the app.
        assertNull(broadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED)));

        UserManager.saveUser(new UserInfo());
        ActivityTracker.notifyShown(app);
        // A plain user again, but marked shown just now with no time passing, so still no dialog.
        assertNull(broadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED)));
    }
}
