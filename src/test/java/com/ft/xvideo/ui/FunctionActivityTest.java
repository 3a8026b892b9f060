/*
 * Drives the all-functions screen under Robolectric against the backend that Backend.start runs
 * once per class. It covers three paths: a picture function that picks a file and opens the
 * watermark tool, a guest sent to login, and a recommended app that is downloaded and then
 * launched from the shop screen. The @Before method signs in as a guest, stores the version from
 * the backend and waits until the function grid has an adapter, so every test starts with the
 * lists loaded. Helpers lay the grid out at a fixed size to reach one item's view, and grant
 * storage access the way a user grants it on the prompts.
 */
package com.ft.xvideo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ft.xvideo.Accounts;
import com.ft.xvideo.Backend;
import com.ft.xvideo.R;
import com.ft.xvideo.ui.me.LoginActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FunctionActivityTest {
    /**
     * Kept beside the activity because Backend.watchAd takes the controller, and the resume() on
     * its result brings the screen back after the ad.
     */
    private ActivityController<FunctionActivity> controller;
    private FunctionActivity functions;

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    /** The all-functions screen as the works tab's "add" opens it after start-up fetched the version, once the backend's lists have arrived. */
    @Before
    public void open() {
        Accounts.guest();
        Accounts.versionFromBackend();
        controller = Robolectric.buildActivity(FunctionActivity.class).setup();
        functions = controller.get();
        // The lists arrive asynchronously. Asserting the result makes the test fail here if the
        // adapter never appears, instead of failing later on a null adapter.
        assertTrue(Backend.idleUntil(() -> functions.rvFunction.getAdapter() != null));
    }

    private View icon(int position) {
        // A RecyclerView has no size until it is measured and laid out, and
        // findViewHolderForAdapterPosition returns null for unbound positions. An exact 1080x4000
        // box gives the grid room to bind positions as far down as 9.
        RecyclerView grid = functions.rvFunction;
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** All-files access and the storage group, as the user grants them on the prompts. */
    private void grantStorage() throws PackageManager.NameNotFoundException {
        // Gives the emulated device an external storage directory for the chosen tool to write
        // into.
        ShadowEnvironment.addExternalDir("sdcard");
        int uid = functions.getApplicationInfo().uid;
        // Sets the all-files app op to allowed for this app's uid and package, as the system
        // settings switch would.
        shadowOf((AppOpsManager) functions.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                uid, functions.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(functions.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Android offers the all-files switch only to an app that asks for it.
        assertTrue(Arrays.asList(functions.getPackageManager().getPackageInfo(functions.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions)
                .contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureFunctionPicksAPictureAndOpensItsTool() throws Exception {
        // The backend's function list holds 12 entries.
        assertEquals(12, functions.rvFunction.getAdapter().getItemCount());
        // The name may be bound after the adapter is set, so the check is retried through
        // idleUntil. Each retry calls icon() again, which lays the grid out afresh.
        assertTrue(Backend.idleUntil(() -> "图片去水印".equals(((TextView) icon(9).findViewById(R.id.tv_function_name)).getText().toString())));

        // Signs in as a user before the click, because a guest is sent to login instead (see
        // aGuestIsSentToLoginFirst).
        Accounts.wechat("wx-functions", "小李");
        grantStorage();
        icon(9).findViewById(R.id.iv_function).performClick();
        Backend.watchAd(controller).resume();
        ShadowActivity shadow = shadowOf(functions);
        assertTrue(Backend.idleUntil(() -> shadow.peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // Request code 10 is the one the activity matches results against. receiveResult below
        // reuses picker.intent so that every result goes back to this same request.
        assertEquals(10, picker.requestCode);

        // Damaged files are reported, and Glide, which decodes on at most four threads, still opens the picture after four of them.
        for (int i = 0; i < 4; i++) {
            File damaged = new File(functions.getCacheDir(), "damaged" + i + ".png");
            Files.write(damaged.toPath(), "not a picture".getBytes());
            shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(damaged)));
            assertTrue(Backend.idleUntil(() -> "此视频已损坏".equals(ShadowToast.getTextOfLatestToast())));
            // Clearing the toast makes the next round wait for a new report rather than pass on
            // this one.
            ShadowToast.reset();
        }
        File picture = new File(functions.getCacheDir(), "watermarked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A blank 64x48 bitmap written as a real PNG, so that, unlike the damaged files, it
            // decodes.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The functions screen finishes itself once it has opened the tool.
        assertTrue(Backend.idleUntil(functions::isFinishing));
        Intent tool = shadow.getNextStartedActivity();
        assertEquals(PicRemoveMarkActivity.class.getName(), tool.getComponent().getClassName());
        // The test only requires some extra to contain the tempCov_ prefix, without naming the key
        // that holds it. The whole Bundle text is the failure message, so a mismatch shows what
        // was actually passed.
        assertTrue(tool.getExtras().toString(), tool.getExtras().toString().contains("tempCov_"));
    }

    @Test
    public void aGuestIsSentToLoginFirst() {
        // No sign-in happens here, so the user is still the guest from @Before.
        icon(2).findViewById(R.id.iv_function).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(functions).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRecommendedAppIsDownloadedThenTheShopScreenLaunchesIt() throws Exception {
        // The recommended section stays hidden until the backend's recommendations have arrived.
        assertTrue(Backend.idleUntil(() -> functions.allLayoutRecommend.getVisibility() == View.VISIBLE));
        GridView apps = functions.gvRecommend;
        // Calling getView with a null convertView builds the first row directly, so the grid does
        // not have to be laid out.
        View app = apps.getAdapter().getView(0, null, apps);
        assertEquals("示例商城", ((TextView) app.findViewById(R.id.name)).getText().toString());
        grantStorage();
        Backend.forgetFileProviderFolders();
        apps.performItemClick(app, 0, 0);
        ShadowApplication shadowApp = shadowOf(functions.getApplication());
        // The installer is started from the application context, so it is read from
        // ShadowApplication rather than from the activity's shadow.
        assertTrue(Backend.idleUntil(() -> shadowApp.peekNextStartedActivity() != null));
        Intent installer = shadowApp.getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The downloaded file is named after the app shown in the grid, with the .apk suffix.
        assertTrue(installer.getData().getPath().endsWith("示例商城.apk"));

        // installed now: the shop screen (route 33) shows it and a tap opens it
        ComponentName shop = new ComponentName("com.example.shop", "com.example.shop.MainActivity");
        ShadowPackageManager packages = shadowOf(functions.getPackageManager());
        // Registering the activity with a MAIN/LAUNCHER filter makes the package look installed
        // and launchable, and the shop screen's tap needs that to resolve the component.
        packages.addActivityIfNotPresent(shop);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(shop, launcher);
        ThirdAppDownloadActivity.start(functions);
        // start() only records an intent, because Robolectric does not launch activities. The
        // screen is therefore built from that recorded intent.
        ThirdAppDownloadActivity screen = Robolectric.buildActivity(ThirdAppDownloadActivity.class, shadowOf(functions).getNextStartedActivity()).setup().get();
        screen.ivBg.performClick();
        assertEquals(shop, shadowOf(screen).getNextStartedActivity().getComponent());
    }
}
