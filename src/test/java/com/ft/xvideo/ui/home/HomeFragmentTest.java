/*
 * Drives the app's home screen end to end under Robolectric against the shared test `Backend`,
 * whose function list, banners, popups and update info decide what each test sees. Each test
 * reaches `MainActivity` through the splash via `startHome`. It then taps the grid, carousel or
 * dialogs and reads back the activities started or the dialogs shown. `@Before` resets the static
 * user to a guest and `@After` tears down whatever controller is still open, since the app keeps
 * its state in static fields. Class-level setup starts the backend once and renders the sample
 * media with the `ffmpeg` binary on the path.
 */
package com.ft.xvideo.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.ft.net.bean.response.AEReviewData;
import com.ft.net.bean.response.FunctionBean;
import com.google.gson.Gson;
import com.ft.xvideo.Accounts;
import com.ft.xvideo.Backend;
import com.ft.xvideo.R;
import com.ft.xvideo.SplashActivityTest;
import com.ft.xvideo.ae.AEPreviewActivity;
import com.ft.xvideo.ae.AeTemplateListActivity;
import com.ft.xvideo.banner.MyBanner;
import com.ft.xvideo.ui.MainActivity;
import com.ft.xvideo.ui.PicRemoveMarkActivity;
import com.ft.xvideo.ui.QuestionnaireActivity;
import com.ft.xvideo.ui.ThirdAppDownloadActivity;
import com.ft.xvideo.ui.TutorialListActivity;
import com.ft.xvideo.ui.me.LoginActivity;
import com.ft.xvideo.ui.me.TutorialsActivity;
import com.ft.xvideo.ui.removeonline.WaterMarkOnlineActivity;
import com.ft.xvideo.ui.video.RemoveMarkHandActivity;
import com.ft.xvideo.ui.video.VideoAccelerateActivity;
import com.ft.xvideo.ui.video.VideoCutActivity;
import com.ft.xvideo.ui.video.VideoCutToGifActivity;
import com.ft.xvideo.ui.video.VideoMirrorActivity;
import com.ft.xvideo.ui.video.VideoModMd5Activity;
import com.ft.xvideo.ui.video.VideoMuteActivity;
import com.ft.xvideo.ui.video.VideoResizeActivity;
import com.ft.xvideo.ui.video.VideoReverseActivity;
import com.ft.xvideo.utils.AppConfigManager;
import com.ft.xvideo.utils.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import app.adapter.FunctionAdapter;
import app.dialog.InviteGuideDialog;
import app.dialog.RewardDialog;
import app.dialog.UpdateDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Both clips have a sine audio track and last as long as their `-t` option, 6 and 3 seconds,
     * on either side of the tool's 5-second minimum; the picture is a single 320x240 frame.
     */
    private static File clip;
    private static File shortClip;
    private static File picture;

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @BeforeClass
    public static void startBackendAndMakeClips() throws Exception {
        Backend.start();
        File dir = Files.createTempDirectory("home-clips").toFile();
        clip = ffmpeg(new File(dir, "clip.mp4"), "-f", "lavfi", "-i", "sine", "-t", "6", "-shortest");
        shortClip = ffmpeg(new File(dir, "short.mp4"), "-f", "lavfi", "-i", "sine", "-t", "3", "-shortest");
        picture = ffmpeg(new File(dir, "picture.png"), "-frames:v", "1");
    }

    /**
     * Every output shares one generated input (a 320x240, 10 fps test pattern); the given options
     * come after it and the output path last. `-y` lets a rerun overwrite, and a nonzero ffmpeg
     * exit fails the whole class setup.
     */
    private static File ffmpeg(File out, String... options) throws Exception {
        List<String> command = new ArrayList<>(List.of("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=10"));
        command.addAll(List.of(options));
        command.add(out.getPath());
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
        return out;
    }

    /** The app started through its splash; beforeMain runs between the splash and MainActivity. */
    private HomeFragment startHome(Runnable beforeMain) {
        Intent intent = SplashActivityTest.splashToMain(null);
        if (beforeMain != null) beforeMain.run();
        // `setup()` runs create, start and resume, so `beforeMain` has already changed the static
        // config or user that the activity reads while it starts.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = controller.get();
        // `get()` throws if `MainActivity` has no `HomeFragment` among its fragments after setup.
        return (HomeFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof HomeFragment).findFirst().get();
    }

    /** Every test starts as a guest; the app keeps its user in static fields. */
    @Before
    public void guest() {
        Accounts.guest();
    }

    @After
    public void closeMain() {
        // Null when a test has already destroyed its activity and cleared the field, so teardown
        // never destroys it twice.
        if (controller != null) controller.pause().stop().destroy();
    }

    private Intent nextStarted() {
        // Waits, running the backend and the loopers, until an activity start is queued.
        // `getNextStartedActivity` then removes it, so successive calls return the starts in order
        // and each assertion consumes one.
        assertTrue(Backend.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
        return shadowOf(main).getNextStartedActivity();
    }

    private void assertStarts(Class<? extends Activity> screen) {
        assertEquals(screen.getName(), nextStarted().getComponent().getClassName());
    }

    /** Clicks the grid icon of the function with this id (the backend lists ids 1–12 in order, 8 a page). */
    private void clickFunction(int id) {
        ViewPager grid = main.findViewById(R.id.home_vp_function);
        assertTrue(Backend.idleUntil(() -> grid.getAdapter() != null));
        // For example, id 11 is on page (11-1)/8 = 1 at position (11-1)%8 = 2; ids 1 to 8 fill
        // page 0.
        RecyclerView page = (RecyclerView) grid.getChildAt((id - 1) / 8);
        ((FunctionAdapter.FunctionViewHolder) page.findViewHolderForAdapterPosition((id - 1) % 8)).icon.performClick();
    }

    /** A logged-in user with storage and all-files access granted. */
    private static void logInWithStorage() {
        // Marks the static user as registered, which the app takes as logged in.
        UserManager.getUser().setIs_register(1);
        Application app = RuntimeEnvironment.getApplication();
        // the device has its shared storage (Environment.isExternalStorageManager looks at it)
        ShadowEnvironment.addExternalDir("storage");
        // Grants the legacy read/write permissions as well as all-files access, so the storage
        // checks pass on whichever path the app takes.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    /** Taps the function, then answers its system picker with the file, as the picker would. */
    private void pick(int function, File file) {
        clickFunction(function);
        Intent picker = nextStarted();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Function 10 is the picture tool; every other picked function asks for a video.
        assertEquals(function == 10 ? "image/*" : "video/*", picker.getType());
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void functionGridNeedsLoginThenOpensScreensDirectly() {
        // Starts as a guest, so the first tap must be sent to login and launch no tool.
        startHome(null);
        clickFunction(11);
        assertStarts(LoginActivity.class);

        UserManager.getUser().setIs_register(1);
        clickFunction(11);
        assertStarts(WaterMarkOnlineActivity.class);
        clickFunction(12);
        assertStarts(AeTemplateListActivity.class);
    }

    @Test
    public void pickedMediaOpensTheToolOfItsFunction() {
        startHome(null);
        // Logs in after the home screen is up; the grid reads the user when tapped, not when
        // built.
        logInWithStorage();
        // Indexed by function id minus one, in the order the backend lists functions 1 to 9.
        Class<?>[] tools = {RemoveMarkHandActivity.class, VideoResizeActivity.class, VideoCutActivity.class,
                VideoMuteActivity.class, VideoModMd5Activity.class, VideoAccelerateActivity.class,
                VideoReverseActivity.class, VideoMirrorActivity.class, VideoCutToGifActivity.class};
        for (int function = 1; function <= 9; function++) {
            // `pick` consumes the picker start, so the next start is the tool.
            pick(function, clip);
            Intent tool = nextStarted();
            assertEquals(tools[function - 1].getName(), tool.getComponent().getClassName());
            assertEquals(clip.getPath(), tool.getStringExtra("SRC_PATH"));
            // 6000 ms is the 6-second clip made in class setup.
            assertEquals(6000L, tool.getLongExtra("DURATION", 0));
        }
        // a picture (no minimum length) is first converted to PNG in DCIM/temp
        pick(10, picture);
        Intent pictureTool = nextStarted();
        assertEquals(PicRemoveMarkActivity.class.getName(), pictureTool.getComponent().getClassName());
        // Only the converted file's existence is checked, not its path, because the conversion
        // chooses the name.
        assertTrue(new File(pictureTool.getStringExtra("SRC_PATH")).isFile());
    }

    @Test
    public void clipUnderFiveSecondsIsRefused() {
        startHome(null);
        logInWithStorage();
        pick(3, shortClip);
        assertEquals("视频不能少于5秒", ShadowToast.getTextOfLatestToast());
        // `pick` consumed the picker, so a null here means no tool started after the refusal.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void carouselShowsTheBackendBannersAndRoutesAfterLogin() {
        startHome(null);
        MyBanner<?, ?> banner = main.findViewById(R.id.main_iv_banner);
        // Waits for the adapter and all five backend banners before reading pages.
        assertTrue(Backend.idleUntil(() -> banner.getAdapter() != null && banner.getRealCount() == 5));
        ViewPager2 pages = banner.getViewPager2();
        // `ViewPager2` holds its pages in a `RecyclerView`, its only child.
        RecyclerView list = (RecyclerView) pages.getChildAt(0);
        // the first banner routes to link parsing (route 16)
        Runnable clickCurrent = () -> list.findViewHolderForAdapterPosition(pages.getCurrentItem()).itemView.performClick();
        clickCurrent.run();
        assertStarts(LoginActivity.class);
        UserManager.getUser().setIs_register(1);
        clickCurrent.run();
        assertStarts(WaterMarkOnlineActivity.class);
        // the banners after the video (adapter positions 3-5 of the loop) open the shop, the questionnaire and the tutorials
        int position = 3;
        for (Class<? extends Activity> screen : List.of(ThirdAppDownloadActivity.class, QuestionnaireActivity.class, TutorialsActivity.class)) {
            // `position++` yields 3, 4 and 5 in turn; `false` jumps without smooth scrolling so
            // the holder can appear after one idle.
            banner.setCurrentItem(position++, false);
            // A freshly selected page needs a layout pass before its view holder exists.
            assertTrue(Backend.idleUntil(() -> list.findViewHolderForAdapterPosition(pages.getCurrentItem()) != null));
            clickCurrent.run();
            assertStarts(screen);
        }
    }

    @Test
    public void startupDialogChainRunsUpdateThenSingleImage() {
        startHome(() -> {
            // the backend offers a newer version with its dialog, to a logged-in user
            AppConfigManager.getUpdateInfo().setVersion_code(226);
            AppConfigManager.getUpdateInfo().setShow_dialog(1);
            UserManager.getUser().setIs_register(1);
        });
        Dialog update = showing(UpdateDialog.class);
        // Skipping the update lets the startup chain go on to the home popup.
        update.findViewById(R.id.btn_skip).performClick();
        // the single image of the backend's home popup
        RewardDialog single = (RewardDialog) showing(RewardDialog.class);
        assertEquals(1, single.rewardId);
    }

    @Test
    public void inviteGuideShowsOnceToAUserTheBackendAsksToShare() {
        // Logs in an account the backend marks as one to invite.
        Accounts.wechat("wx-home-invite", "受邀的人");
        startHome(null);
        Dialog guide = showing(InviteGuideDialog.class);
        guide.findViewById(R.id.btn_invite_confirm).performClick();
        assertFalse(guide.isShowing());
        // Confirming the guide hides it and the chain continues to the same single-image popup.
        assertEquals(1, ((RewardDialog) showing(RewardDialog.class)).rewardId);
        // the next start goes to the popups without the guide
        closeMain();
        startHome(null);
        showing(RewardDialog.class);
        // `getShownDialogs` still holds the first start's dialogs, so a count of one means the
        // second start showed no guide.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(InviteGuideDialog.class::isInstance).count());
    }

    @Test
    public void updateContinueDownloadsTheNewVersionAndOpensTheInstaller() throws Exception {
        startHome(() -> {
            AppConfigManager.getUpdateInfo().setVersion_code(226);
            AppConfigManager.getUpdateInfo().setShow_dialog(1);
            // The download URL points at a file the test backend serves; the app stores it as
            // `update_226.apk`, named after the version code.
            AppConfigManager.getUpdateInfo().setFile(System.getProperty("api.base.url") + "media/sample.mp4");
        });
        logInWithStorage();
        Backend.forgetFileProviderFolders();
        showing(UpdateDialog.class).findViewById(R.id.btn_continue).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // The installer is started through the application context, so it is read from the
        // application's started activities rather than `main`'s.
        assertTrue(Backend.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue(installer.getData().getPath().endsWith("update_226.apk"));
    }

    /** The newest dialog of this type showing over this test's main screen (the Me tab's centre popup shows there too). */
    private Dialog showing(Class<? extends Dialog> type) {
        // Keeps only showing dialogs of the type whose base context is this test's current `main`,
        // so dialogs from an earlier `MainActivity` in the same test are skipped. `reduce` returns
        // the last, newest match.
        Supplier<Dialog> newest = () -> ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> type.isInstance(dialog) && dialog.isShowing() && ((ContextWrapper) dialog.getContext()).getBaseContext() == main)
                .reduce((older, newer) -> newer).orElse(null);
        // Waits until such a dialog appears, then looks it up again for the caller.
        assertTrue(Backend.idleUntil(() -> newest.get() != null));
        return newest.get();
    }

    @Test
    public void templatePreviewAndTutorialEntriesOpenTheirScreens() {
        startHome(null);
        RecyclerView templates = main.findViewById(R.id.home_rv_ae_recommend);
        templates.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_container).performClick();
        Intent preview = nextStarted();
        assertEquals(AEPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The first recommended template carries the backend's first asset bean as a serialized
        // extra.
        assertEquals("缩放相册", ((AEReviewData.AssetsBean) preview.getSerializableExtra("intent_data_asset")).getText());

        main.findViewById(R.id.iv_tutorial).performClick();
        // The tutorial entry plays a reward ad first; `Backend.watchAd` completes it for this
        // controller and `main` is resumed before the tutorial screen starts.
        Backend.watchAd(controller).resume();
        assertStarts(TutorialsActivity.class);
        main.findViewById(R.id.iv_tutorial_banner).performClick();
        assertStarts(TutorialListActivity.class);
    }

    @Test
    public void lateIconOfAReboundGridHolderLeavesItsNewFunction() {
        Application app = RuntimeEnvironment.getApplication();
        // Both icons are local resource URIs, so loading needs no network.
        String slow = "android.resource://com.ft.xvideo/" + R.drawable.guide_img_1;
        String cached = "android.resource://com.ft.xvideo/" + R.drawable.bg_pink;
        FunctionBean[] functions = new Gson().fromJson("[{id:1,name:'一',icon:'" + slow + "'},{id:2,name:'二',icon:'" + cached + "'}]", FunctionBean[].class);
        FunctionAdapter adapter = new FunctionAdapter(app, Arrays.asList(functions), 100, true);
        FrameLayout parent = new FrameLayout(app);
        // Binding the second function and waiting until its title shows puts its icon in memory
        // before the race below.
        FunctionAdapter.FunctionViewHolder warm = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(warm, 1);
        assertTrue(Backend.idleUntil(() -> "二".contentEquals(warm.title.getText())));

        // the holder is rebound to the second function (icon in memory) while the first one's icon still loads
        FunctionAdapter.FunctionViewHolder holder = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(holder, 0);
        // Rebinding to position 1 while position 0's icon is still pending: the stale completion
        // must not overwrite this holder.
        adapter.bindViewHolder(holder, 1);
        // another holder shares that load and hears it after the rebound one
        FunctionAdapter.FunctionViewHolder later = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(later, 0);
        // Once `later` shows the first function, the shared load has finished and has reached
        // every holder that waited on it.
        assertTrue(Backend.idleUntil(() -> "一".contentEquals(later.title.getText())));
        // The rebound holder still shows the second function, so the late load did not overwrite
        // it.
        assertEquals("二", holder.title.getText().toString());
    }

    @Test
    public void leavingHomeBeforeTheFunctionListArrivesDropsIt() {
        // The app's requests wait until the home screen has been left.
        TestScheduler io = new TestScheduler();
        // The handler replaces the io scheduler before `MainActivity` starts, so its function-list
        // request stays queued until `triggerActions`.
        startHome(() -> RxJavaPlugins.setIoSchedulerHandler(scheduler -> io));
        try {
            // Destroying first and clearing the field keeps `closeMain` from destroying the
            // activity again.
            controller.pause().stop().destroy();
            controller = null;
            io.triggerActions();
        } finally {
            // Restores the default io scheduler even if the trigger throws, because the plugin
            // hook is global to later tests.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        // Runs anything the late response posted to the main thread before checking that no
        // load-failure toast appeared.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowToast.showedToast("应用列表加载失败"));
    }
}
