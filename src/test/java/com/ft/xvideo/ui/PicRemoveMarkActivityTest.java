/*
 * Runs picture watermark removal end to end. ffmpeg draws a test picture with a white top band,
 * and a config and a guest user are stored. The screen is started the way
 * PicRemoveMarkActivity.Companion.start starts it, one area is marked with a tap, and saving
 * passes through the ad. The VideoToolsTest helpers then check the saved file's size and the
 * darkened band. The result intent opens PicEditFinishActivity, whose share button must target a
 * registered image share activity with a content URI from the app's file provider. Native graphics
 * give real pixel work, and the fixed screen qualifier keeps the tap coordinates predictable.
 */
package com.ft.xvideo.ui;

import static com.ft.xvideo.ui.video.VideoToolsTest.drag;
import static com.ft.xvideo.ui.video.VideoToolsTest.luma;
import static com.ft.xvideo.ui.video.VideoToolsTest.probe;
import static com.ft.xvideo.ui.video.VideoToolsTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;

import com.ft.net.bean.CheckVersionResponse;
import com.ft.net.bean.response.AppInitInfo;
import com.ft.xvideo.Accounts;
import com.ft.xvideo.Backend;
import com.ft.xvideo.R;
import com.ft.xvideo.utils.AppConfigManager;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Picture watermark removal (J23) and its result screen (J24), started as the home grid starts them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class PicRemoveMarkActivityTest {
    /**
     * As a ClassRule the folder is created once before the class and deleted after it.
     */
    @ClassRule
    public static final TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Test
    public void areaIsRemovedAndTheResultShared() throws Exception {
        // A picture with a white band along the top, as the grid's conversion leaves it (PNG).
        String picture = new File(folder.getRoot(), "tempCov_1.png").getPath();
        // ffmpeg renders one 320x240 testsrc frame and fills its top 40 rows white with drawbox.
        // The tempCov_ name matches the prefix FunctionActivityTest expects from the grid's
        // conversion.
        run("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=size=320x240,drawbox=w=320:h=40:color=white:t=fill", "-frames:v", "1", picture);
        CheckVersionResponse version = new CheckVersionResponse();
        version.setVersion_audit("2.2.4");
        AppInitInfo config = new AppInitInfo();
        config.setVersionInfo(version);
        // The config, holding a version result with version_audit set, is stored before the screen
        // is built, so it is already there when the screen reads AppConfigManager.
        AppConfigManager.saveConfig(config);
        // A user without VIP, who meets the ad gate.
        Accounts.guest();
        // A bare Activity serves as the caller, so the intent that start() builds can be read back
        // from its shadow.
        Activity home = Robolectric.buildActivity(Activity.class).create().get();
        PicRemoveMarkActivity.Companion.start(home, picture);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // visible() attaches the window, so the marks layout gets a real size and the drag
        // coordinates land inside it.
        ActivityController<PicRemoveMarkActivity> controller = Robolectric.buildActivity(PicRemoveMarkActivity.class, intent).setup().visible();
        Activity screen = controller.get();
        // Called only for the idling. The condition is always true and the result is not checked.
        Backend.idleUntil(() -> true);

        screen.findViewById(R.id.tv_save).performClick();
        assertEquals("请先添加水印区域", ShadowToast.getTextOfLatestToast());
        // A tap adds the area; it is the only one allowed.
        ViewGroup marks = screen.findViewById(R.id.remove_mark_layout_marks);
        // A drag that starts and ends at the same point acts as a tap at (100, 60). The second tap
        // at (300, 200) must not add another area.
        drag(marks, 100, 60, 100, 60);
        drag(marks, 300, 200, 300, 200);
        assertEquals(1, marks.getChildCount());
        screen.findViewById(R.id.tv_save).performClick();
        Backend.watchAd(controller).resume();

        assertTrue(Backend.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null));
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertTrue(screen.isFinishing());
        String saved = result.getStringExtra("src_path");
        // probe reports the picture's size under the "video" key, and removal must keep it at
        // 320x240.
        assertEquals("320x240", probe(saved).get("video"));
        // The same region string goes to VideoToolsTest.luma for both files. The edited area must
        // come out darker than the white source by more than 20.
        assertTrue(luma(saved, 0, "40:20:40:20") < luma(picture, 0, "40:20:40:20") - 20);

        // Sharing goes to WeChat's picture share screen, handing it the file through the app's provider.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(weChat);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(weChat, filter);
        // As on a phone, the gallery folders lie in the external storage.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath());
        Activity finish = Robolectric.buildActivity(PicEditFinishActivity.class, result).setup().get();
        finish.findViewById(R.id.tv_share).performClick();
        Intent share = shadowOf(finish.getApplication()).getNextStartedActivity();
        assertEquals(weChat, share.getComponent());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream's authority is the package name plus ".fileProvider", the provider the shared
        // file is handed through.
        assertEquals(finish.getPackageName() + ".fileProvider", stream.getAuthority());
    }
}
