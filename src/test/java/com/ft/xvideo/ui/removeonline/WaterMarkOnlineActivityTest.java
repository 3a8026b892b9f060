package com.ft.xvideo.ui.removeonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.PathUtils;
import com.ft.net.bean.CheckVersionResponse;
import com.ft.net.bean.response.AppInitInfo;
import com.ft.xvideo.Accounts;
import com.ft.xvideo.Backend;
import com.ft.xvideo.R;
import com.ft.xvideo.objectbox.entity.VideoInfoEntity;
import com.ft.xvideo.utils.AppConfigManager;
import com.ft.xvideo.utils.CommonUtil;
import com.ft.xvideo.utils.TimeUtil;
import com.liulishuo.okdownload.OkDownloadProvider;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.db.video.VideoInfoRepository;
import app.dialog.VipDialog;
import app.dialog2.VideoUrlDialog;

/** Parsing a shared link through the backend stand-in and saving what it points at (issue 10). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class WaterMarkOnlineActivityTest {
    static String base;
    ActivityController<WaterMarkOnlineActivity> controller;
    WaterMarkOnlineActivity screen;
    int rows;

    @BeforeClass
    public static void startBackend() throws Exception {
        base = Backend.start();
    }

    @Before
    public void setUp() {
        // A user without VIP, who meets the ad gate.
        Accounts.guest();
        // No version from the splash screen yet counts as an audit build: parsing needs no ad.
        AppConfigManager.saveConfig(new AppInitInfo());
        // Robolectric creates no content provider by itself; on a phone the system starts okdownload's.
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        controller = Robolectric.buildActivity(WaterMarkOnlineActivity.class).setup();
        screen = controller.get();
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.addExternalDir("emulated");
        shadowOf(screen.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                screen.getApplicationInfo().uid, screen.getPackageName(), AppOpsManager.MODE_ALLOWED);
        rows = VideoInfoRepository.INSTANCE.listByTimestamp().size();
        // A phone with room to download into.
        ShadowStatFs.registerStats(PathUtils.getCachePathExternalFirst(), 100_000, 100_000, 100_000);
    }

    @Test
    public void videoLinkIsParsedShownAndSaved() throws Exception {
        parse("快来看 https://share.example/v/sample 复制链接打开");
        assertTrue(Backend.idleUntil(() -> screen.findViewById(R.id.watermark_result_video_layout).isShown()));
        assertTrue(screen.findViewById(R.id.watermark_video_save).isShown());
        screen.findViewById(R.id.watermark_video_save).performClick();
        VideoInfoEntity row = newRow();
        assertEquals("示例视频", row.getTitle());
        assertEquals(base + "media/sample.mp4", row.getUrl());
        long size = Files.size(Paths.get("stubs/backend/media/sample.mp4"));
        assertEquals(Long.valueOf(size), row.getSize());
        assertTrue(Backend.idleUntil(() -> new File(row.getPath()).length() == size));
        assertTrue(row.getPath().startsWith(CommonUtil.getCameraPath()));
    }

    @Test
    public void savedVideoReachesTheGalleryOnceCopied() {
        parse("https://share.example/v/sample");
        assertTrue(Backend.idleUntil(() -> screen.findViewById(R.id.watermark_result_video_layout).isShown()));
        // The copy into the camera folder waits until the test lets it run.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        String saved;
        try {
            screen.findViewById(R.id.watermark_video_save).performClick();
            saved = newRow().getPath();
            assertFalse(ShadowMediaScannerConnection.getSavedPaths().contains(saved));
            io.triggerActions();
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        assertTrue(Backend.idleUntil(() -> ShadowMediaScannerConnection.getSavedPaths().contains(saved)));
        assertTrue(new File(saved).isFile());
    }

    @Test
    public void streamLinkIsSavedThroughFfmpeg() throws Exception {
        parse("https://share.example/v/stream");
        assertTrue(Backend.idleUntil(() -> screen.findViewById(R.id.watermark_result_video_layout).isShown()));
        screen.findViewById(R.id.watermark_video_save).performClick();
        VideoInfoEntity row = newRow();
        assertEquals(base + "media/sample.m3u8", row.getUrl());
        assertTrue(Backend.idleUntil(() -> new File(row.getPath()).length() == row.getSize()));
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        // The save is over, so a link copied meanwhile is offered on return.
        assertEquals("https://b23.tv/sample", offeredLink("https://b23.tv/sample"));
    }

    @Test
    @Config(instrumentedPackages = "com.ft.xvideo.ui.removeonline")
    public void picturesAreSavedToTheGallery() throws InterruptedException {
        parse("https://share.example/p/sample");
        assertTrue(Backend.idleUntil(() -> screen.findViewById(R.id.watermark_result_photo_layout).isShown()));
        screen.findViewById(R.id.watermark_video_save).performClick();
        long size = new File("stubs/backend/media/cover.png").length();
        // The screen's clock (instrumented) stands still, as for pictures saved within one millisecond.
        for (int i = 0; i < 400 && !savedTwice(size); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(savedTwice(size));
        assertEquals(rows, VideoInfoRepository.INSTANCE.listByTimestamp().size());
    }

    private static boolean savedTwice(long size) {
        File[] saved = new File(CommonUtil.getCameraPath()).listFiles((dir, name) -> name.endsWith(".jpg"));
        System.out.println("SAVED " + java.util.Arrays.toString(saved));
        return saved != null && saved.length == 2 && saved[0].length() == size && saved[1].length() == size;
    }

    @Test
    public void emptyTextIsRefused() {
        parse("");
        assertEquals("未找到分享链接", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.findViewById(R.id.watermark_empty_layout).isShown());
    }

    @Test
    public void clipboardLinkOfferedIsParsedAndAnUnknownOneFails() {
        // unknown, though a known link is the start of it ("b23.tv" in it gets it offered)
        offeredLink("分享一个视频 https://share.example/v/sample2?from=b23.tv 复制打开");
        VideoUrlDialog offer = (VideoUrlDialog) screen.getSupportFragmentManager().findFragmentByTag("VideoUrlDialog");
        offer.requireView().findViewById(R.id.ok).performClick();
        assertTrue(Backend.idleUntil(() -> "解析失败".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(screen.findViewById(R.id.watermark_empty_layout).isShown());
    }

    @Test
    public void withoutVipTwoRewardAdsUnlockParsingForTheDay() {
        // A released version for a user without VIP: the gate asks for a reward ad.
        CheckVersionResponse version = new CheckVersionResponse();
        version.setVersion_audit("2.2.4");
        AppInitInfo config = new AppInitInfo();
        config.setVersionInfo(version);
        AppConfigManager.saveConfig(config);
        // Android's clock shows today (Robolectric's starts in 1970, when an unset stamp of 0 reads as today).
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());

        watchAdToParse("https://share.example/v/sample");
        // The first ad unlocks this parse and asks for a second.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("再次观看广告，解锁本功能今日畅用", ((TextView) confirm.findViewById(R.id.id_tv_message)).getText().toString());
        confirm.findViewById(R.id.id_tv_confirm).performClick();
        assertTrue(Backend.idleUntil(() -> screen.findViewById(R.id.watermark_result_video_layout).isShown()));

        // Taps within five seconds are refused; then the second ad unlocks the rest of the day.
        long tapped = System.currentTimeMillis();
        Backend.idleUntil(() -> System.currentTimeMillis() > tapped + 5000);
        screen.findViewById(R.id.watermark_result_video_layout).setVisibility(View.GONE);
        watchAdToParse("https://share.example/p/sample");
        assertTrue(Backend.idleUntil(() -> screen.findViewById(R.id.watermark_result_photo_layout).isShown()));
        assertTrue(TimeUtil.checkFreeToday());
    }

    /** Taps parse, is offered the VIP dialog, watches the reward ad from it and comes back to the screen. */
    private void watchAdToParse(String link) {
        parse(link);
        Dialog vip = ShadowDialog.getLatestDialog();
        assertTrue(vip instanceof VipDialog && vip.isShowing());
        vip.findViewById(R.id.text_vip_cancel).performClick();
        Backend.watchAd(controller).resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Copies text, leaves the screen and comes back: the link the clipboard offer shows, if any. */
    private String offeredLink(String text) {
        screen.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("share", text));
        controller.pause().resume();
        Backend.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("VideoUrlDialog") != null);
        VideoUrlDialog offer = (VideoUrlDialog) screen.getSupportFragmentManager().findFragmentByTag("VideoUrlDialog");
        return offer == null ? null : ((TextView) offer.requireView().findViewById(R.id.video_url)).getText().toString();
    }

    private void parse(String shareText) {
        ((EditText) screen.findViewById(R.id.watermark_et)).setText(shareText);
        screen.findViewById(R.id.watermark_parse).performClick();
    }

    private VideoInfoEntity newRow() {
        assertTrue(Backend.idleUntil(() -> VideoInfoRepository.INSTANCE.listByTimestamp().size() == rows + 1));
        return VideoInfoRepository.INSTANCE.listByTimestamp().get(0);
    }
}
