/*
 * Robolectric tests that run each video tool screen end to end on a real clip made by the ffmpeg
 * command line, then measure what it saved with ffprobe and ffmpeg. startTool fires a tool's
 * launcher from a bare home activity, builds the activity the intent names and keeps its
 * controller in tool. runTool then taps the start button, passes the ad gate through
 * Backend.watchAd, waits for the result screen's intent and builds that screen. savedPath then
 * waits for the one new works row and checks its size against the file. probe and luma read tool
 * output through output, which fails the test on any nonzero exit.
 */
package com.ft.xvideo.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.ft.base.dialog.LoadingDialogFragment;
import com.ft.net.bean.CheckVersionResponse;
import com.ft.net.bean.response.AppInitInfo;
import com.ft.xvideo.Accounts;
import com.ft.xvideo.Backend;
import com.ft.xvideo.R;
import com.ft.xvideo.objectbox.entity.VideoInfoEntity;
import com.ft.xvideo.ui.FunctionActivity;
import com.ft.xvideo.ui.MainActivity;
import com.ft.xvideo.utils.AppConfigManager;
import com.ft.xvideo.utils.CommonUtil;
import com.ft.xvideo.utils.MD5Util;
import com.ft.xvideo.widget.HorizontalScaleView;
import com.ft.xvideo.widget.MarkRectView;
import com.ft.xvideo.widget.ProgressHorizontalScrollView;

import org.junit.Before;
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
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Consumer;

import app.db.video.VideoInfoRepository;
import app.dialog.HandleProgressDialog;

/** The video tools (issue 9), each started as the home grid starts it, on a clip made by ffmpeg. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class VideoToolsTest {
    /**
     * Holds the clip and every file the tests make; it is shared by all tests of the class and
     * removed after the last one.
     */
    @ClassRule
    public static final TemporaryFolder folder = new TemporaryFolder();
    static String clip;
    /**
     * Only created, never resumed; it is the context the launchers start from, and the intents it
     * starts are read back to build the tool screens.
     */
    Activity home;
    /** The tool screen started last. */
    ActivityController<? extends Activity> tool;
    /** Rows in the works list before the test. */
    int rows;

    @BeforeClass
    public static void makeClip() throws Exception {
        Backend.start();
        // In the command below, -t 6 is an output option that cuts the output at six seconds, and
        // -shortest also stops it with the shorter stream, since the sine source has no end of its
        // own.
        clip = new File(folder.getRoot(), "clip.mp4").getPath();
        // Fades in over its 6 s, with a white band along the top.
        run("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=10,fade=in:d=6,drawbox=w=320:h=40:color=white:t=fill",
                "-f", "lavfi", "-i", "sine", "-t", "6", "-shortest", "-pix_fmt", "yuv420p", clip);
    }

    @Before
    public void setUp() {
        // A user without VIP, who meets the ad gate.
        Accounts.guest();
        home = Robolectric.buildActivity(Activity.class).create().get();
        // Baseline count: later checks expect rows + 1 or rows + 2, so only rows the test itself
        // adds are counted.
        rows = VideoInfoRepository.INSTANCE.listByTimestamp().size();
        // The user allows the storage and all-files access the result screens ask for.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.addExternalDir("emulated");
        // All-files access is granted here; the gif test without storage access sets it to
        // MODE_ERRORED for itself.
        shadowOf(home.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                home.getApplicationInfo().uid, home.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // What the splash screen loads: a released (not audited) version, so the ad gate is in force.
        CheckVersionResponse version = new CheckVersionResponse();
        version.setVersion_audit("2.2.4");
        AppInitInfo config = new AppInitInfo();
        config.setVersionInfo(version);
        AppConfigManager.saveConfig(config);
    }

    @Test
    public void handRemovalKeepsTheClipAndRefusesWithoutAnArea() throws Exception {
        // The hand tool with its default first area and no options; savedPath waits for the works
        // row of the result.
        String savedPath = savedPath(runTool(() -> RemoveMarkHandActivity.Launcher.start(home, clip, 6000L), R.id.mark_hand_tv_ok));
        Map<String, String> probe = probe(savedPath);
        // Removal keeps the length within 0.2 s, the 320x240 size and the audio stream.
        assertEquals(6.0, Double.parseDouble(probe.get("duration")), 0.2);
        assertEquals("320x240", probe.get("video"));
        assertTrue(probe.containsKey("audio"));
        // The first area sits at the top left, on the white band, which the removal blurs into what lies below it.
        assertTrue(luma(savedPath, 5.5, "60:30:2:2") < luma(clip, 5.5, "60:30:2:2") - 20);

        // The first area closed by its cross: nothing to remove.
        Activity screen = startTool(() -> RemoveMarkHandActivity.Launcher.start(home, clip, 6000L));
        // The first child of the marks layout is that default area.
        MarkRectView mark = (MarkRectView) ((ViewGroup) screen.findViewById(R.id.remove_mark_layout_marks)).getChildAt(0);
        RectF rect = mark.getCurrentRect();
        // A drag that starts and ends on the rect's top-right corner acts as a tap there.
        drag(mark, rect.right, rect.top, rect.right, rect.top);
        screen.findViewById(R.id.mark_hand_tv_ok).performClick();
        Backend.watchAd(tool).resume();
        // With no area left, the tool refuses with a toast and starts no result screen.
        assertTrue(Backend.idleUntil(() -> "请先添加水印区域".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void resizeCropsToTheSquareChosen() throws Exception {
        // The resize_cb_11 option is ticked before the start button is tapped.
        Map<String, String> probe = probe(savedPath(runTool(
                () -> VideoResizeActivity.Companion.start(home, clip, 6000L), R.id.resize_tv_next, screen -> screen.findViewById(R.id.resize_cb_11).performClick())));
        // The square is kept a pixel inside the frame's edges.
        assertEquals("240x238", probe.get("video"));
    }

    @Test
    public void cutKeepsTheStretchBetweenTheHandles() throws Exception {
        // The track is the container's last child; dragging from 20 px inside its right end to its
        // middle pulls the end handle to about half, so roughly 3 of the 6 s remain.
        Map<String, String> probe = probe(savedPath(runTool(() -> VideoCutActivity.Launcher.start(home, clip, 6000L), R.id.cut_video_tv_next, screen -> {
            ViewGroup container = screen.findViewById(R.id.video_cut_layout_container);
            View track = container.getChildAt(container.getChildCount() - 1);
            drag(track, track.getWidth() - 20, 10, track.getWidth() / 2f, 10);
        })));
        assertEquals(3.0, Double.parseDouble(probe.get("duration")), 0.3);
    }

    @Test
    public void cutTrackAnswersTapsAndItsLabelsSurviveReattaching() {
        Activity screen = startTool(() -> VideoCutActivity.Launcher.start(home, clip, 6000L));
        ViewGroup container = screen.findViewById(R.id.video_cut_layout_container);
        View track = container.getChildAt(container.getChildCount() - 1);
        TextView length = screen.findViewById(R.id.cut_video_tv_time);
        // The start label leaves the window and comes back, as in a list or pager.
        ViewGroup label = screen.findViewById(R.id.cut_video_ctv_start);
        ViewGroup parent = (ViewGroup) label.getParent();
        int at = parent.indexOfChild(label);
        parent.removeView(label);
        parent.addView(label, at);
        // Dragging from x = 20 to x = 160 moves the start handle; the label must then hold exactly
        // one child, with a time starting 00:01.5.
        drag(track, 20, 10, 160, 10);
        // One label, showing where the start handle now is.
        assertEquals(1, label.getChildCount());
        assertTrue(((TextView) label.findViewById(R.id.cut_time_tv_time)).getText().toString().startsWith("00:01.5"));

        // The end handle dragged in, then a tap past it brings the end there.
        drag(track, track.getWidth() - 20, 10, track.getWidth() * 0.6f, 10);
        assertTrue(length.getText().toString().startsWith("00:02"));
        // Tapping 20 px from the right end, past the moved end handle, brings the end there, so
        // the length grows from about 2 s to about 4 s.
        tap(track, track.getWidth() - 20, 10);
        assertTrue(length.getText().toString(), length.getText().toString().startsWith("00:04"));
    }

    /**
     * Down and up at the same point 50 ms apart, then the main looper is drained so the screen's
     * posted updates run before anything is read.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void muteDropsTheSound() throws Exception {
        Map<String, String> probe = probe(savedPath(runTool(() -> VideoMuteActivity.Companion.start(home, clip, 6000L), R.id.mute_video_tv_start)));
        // Mute keeps the length but leaves no audio stream.
        assertEquals(6.0, Double.parseDouble(probe.get("duration")), 0.2);
        assertFalse(probe.containsKey("audio"));
    }

    @Test
    public void md5ChangeCopiesWithAnotherDigest() throws Exception {
        Activity finish = runTool(() -> VideoModMd5Activity.Launcher.start(home, clip, 6000L), R.id.mod_md5_video_tv_start);
        String path = savedPath(finish);
        // The changed copy is exactly 20 bytes longer than the source; the two labels on the
        // result screen must show each file's MD5, and the two must differ.
        assertEquals(new File(clip).length() + 20, new File(path).length());
        String source = ((TextView) finish.findViewById(R.id.edit_finish_tv_source)).getText().toString();
        String changed = ((TextView) finish.findViewById(R.id.edit_finish_tv_new)).getText().toString();
        assertEquals(MD5Util.getFileMD5(new File(clip)), source);
        assertEquals(MD5Util.getFileMD5(new File(path)), changed);
        assertNotEquals(source, changed);
    }

    @Test
    public void speedPlaysTwiceAsFastAtTheTopOfTheScale() throws Exception {
        Map<String, String> probe = probe(savedPath(runTool(() -> VideoAccelerateActivity.Companion.start(home, clip, 6000L), R.id.video_acce_tv_ok, screen -> {
            // Preview, scale and button all fit the screen.
            View ok = screen.findViewById(R.id.video_acce_tv_ok);
            // getLocationInWindow gives the button's top; its bottom may not pass the root view's
            // height, and the preview must have been laid out with a height.
            int[] at = new int[2];
            ok.getLocationInWindow(at);
            assertTrue(screen.findViewById(R.id.video_acce_video_view).getHeight() > 0 && at[1] + ok.getHeight() <= ok.getRootView().getHeight());
            HorizontalScaleView scale = screen.findViewById(R.id.horizontal_scale);
            // From the scale's centre the drag moves 3 unitWidth to the left, which must set the
            // speed label to 2.0X.
            drag(scale, scale.getWidth() / 2f, 10, scale.getWidth() / 2f - 3 * scale.unitWidth, 10);
            assertEquals("2.0X", ((TextView) screen.findViewById(R.id.tv_speed_value)).getText().toString());
        })));
        // Twice the speed halves 6 s to about 3 s, and the sound is kept.
        assertEquals(3.0, Double.parseDouble(probe.get("duration")), 0.3);
        assertTrue(probe.containsKey("audio"));
    }

    @Test
    public void reversePlaysTheEndFirst() throws Exception {
        String path = savedPath(runTool(() -> VideoReverseActivity.Companion.start(home, clip, 6000L), R.id.reverse_video_tv_start));
        // The fade-in makes late frames brighter, so a reversed output starts from the end, and
        // its lower half, 320x120 from y = 120, at 0.5 s reads more than 50 levels brighter than
        // the source's.
        assertTrue(luma(path, 0.5, "320:120:0:120") > luma(clip, 0.5, "320:120:0:120") + 50);
        assertTrue(probe(path).containsKey("audio"));
    }

    @Test
    public void mirrorTurnsThePictureUpsideDown() throws Exception {
        String path = savedPath(runTool(() -> VideoMirrorActivity.Companion.start(home, clip, 6000L), R.id.mirror_tv_next));
        // Turned upside down, the white band moves to the bottom 40 rows, from y = 200, which read
        // above 220 in the output but below 180 in the source.
        assertTrue(luma(path, 5.5, "320:40:0:200") > 220);
        assertTrue(luma(clip, 5.5, "320:40:0:200") < 180);
    }

    @Test
    public void gifIsSavedAndListed() throws Exception {
        String path = savedPath(runTool(() -> VideoCutToGifActivity.Companion.start(home, clip, 6000L), R.id.gif_tv_next));
        // The gif is saved into the camera folder with a .gif name and keeps the clip's size and
        // about its length.
        assertTrue(path.startsWith(CommonUtil.getCameraPath()) && path.endsWith(".gif"));
        Map<String, String> probe = probe(path);
        assertEquals("320x240", probe.get("video"));
        assertEquals(6.0, Double.parseDouble(probe.get("duration")), 0.3);
    }

    @Test
    public void pickedVideoUnderFiveSecondsIsRefused() throws Exception {
        String shortClip = new File(folder.getRoot(), "short.mp4").getPath();
        // A three-second clip; after openMediaPicker(3), the picker's intent is answered with
        // RESULT_OK and this file's URI, and the screen must refuse it with a toast and open
        // nothing.
        run("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=10", "-t", "3", shortClip);
        FunctionActivity functions = Robolectric.buildActivity(FunctionActivity.class).setup().get();
        functions.openMediaPicker(3);
        Intent picker = shadowOf(functions).getNextStartedActivity();
        shadowOf(functions).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(shortClip))));
        assertEquals("视频不能少于5秒", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(functions).getNextStartedActivity());
    }

    @Test
    public void ffmpegFailureReachesTheScreen() throws Exception {
        String broken = folder.newFile("broken.mp4").getPath();
        // Plain text under an .mp4 name, so ffmpeg cannot read it.
        Files.write(Paths.get(broken), "not a video".getBytes());
        AppCompatActivity mute = (AppCompatActivity) startTool(() -> VideoMuteActivity.Companion.start(home, broken, 6000L));
        mute.findViewById(R.id.mute_video_tv_start).performClick();
        Backend.watchAd(tool).resume();
        assertTrue(Backend.idleUntil(() -> "视频文件已损坏，请尝试更换其他视频！".equals(ShadowToast.getTextOfLatestToast())));
        // After the failure the progress dialog is gone and no result screen has opened.
        assertTrue(mute.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof HandleProgressDialog));
        assertNull(shadowOf(mute).getNextStartedActivity());

        // Speed tries once more without sound before it gives up.
        Activity speed = startTool(() -> VideoAccelerateActivity.Companion.start(home, broken, 6000L));
        speed.findViewById(R.id.video_acce_tv_ok).performClick();
        Backend.watchAd(tool).resume();
        assertTrue(Backend.idleUntil(() -> "变速失败，请选择其他视频源".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(speed).getNextStartedActivity());
    }

    @Test
    public void resultScreenRenamesDeletesAndGoesBackToTheWorks() throws Exception {
        // A copy of the clip; the delete further down must leave this file on disk.
        String video = folder.newFile("1700000000000.mp4").getPath();
        Files.copy(Paths.get(clip), Paths.get(video), StandardCopyOption.REPLACE_EXISTING);
        EditFinishActivity.Navigator.launch(home, video);
        Intent intent = shadowOf(home).getNextStartedActivity();
        Activity finish = Robolectric.buildActivity(EditFinishActivity.class, intent).setup().get();
        // Opening the result screen adds a works row for the file, which savedPath checks.
        assertEquals(video, savedPath(finish));

        finish.findViewById(R.id.coded_iv_rename).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edit_input)).setText("holiday");
        // Confirming the rename sets the title of the newest row without adding a row.
        rename.findViewById(R.id.text_confirm).performClick();
        List<VideoInfoEntity> list = VideoInfoRepository.INSTANCE.listByTimestamp();
        assertEquals(rows + 1, list.size());
        assertEquals("holiday", list.get(0).getTitle());

        finish.findViewById(R.id.title_bar_iv_back).performClick();
        Intent works = shadowOf(finish).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), works.getComponent().getClassName());
        // Back opens MainActivity with TO_WORKS set to 1.
        assertEquals(1, works.getIntExtra("TO_WORKS", 0));

        // Opening the same intent again adds a second row; confirming the delete removes one row,
        // finishes the screen and leaves the file on disk.
        finish = Robolectric.buildActivity(EditFinishActivity.class, intent).setup().get();
        assertEquals(rows + 2, VideoInfoRepository.INSTANCE.listByTimestamp().size());
        finish.findViewById(R.id.coded_iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_tv_confirm).performClick();
        assertEquals(rows + 1, VideoInfoRepository.INSTANCE.listByTimestamp().size());
        assertTrue(finish.isFinishing() && new File(video).exists());
    }

    @Test
    public void jobEndingWhileTheScreenIsAwayOpensItsResultOnReturn() throws Exception {
        Activity md5 = startTool(() -> VideoModMd5Activity.Launcher.start(home, clip, 6000L));
        md5.findViewById(R.id.mod_md5_video_tv_start).performClick();
        // The job starts as the ad closes, before the user is back.
        Backend.watchAd(tool);
        long size = new File(clip).length() + 20;
        // The job is done once the camera folder holds a file of the clip's length plus 20 bytes;
        // until the tool resumes, it starts no result screen, and then it starts
        // EditFinishActivity with an MD5_RESULT extra.
        assertTrue(Backend.idleUntil(() -> Arrays.stream(new File(CommonUtil.getCameraPath()).listFiles()).anyMatch(f -> f.length() == size)));
        assertNull(shadowOf(md5).getNextStartedActivity());
        tool.resume();
        Intent result = shadowOf(md5).getNextStartedActivity();
        assertEquals(EditFinishActivity.class.getName(), result.getComponent().getClassName());
        assertNotNull(result.getStringExtra("MD5_RESULT"));
    }

    /** Starts a tool as the home grid does, taps its start button, watches the ad of the gate and opens the result screen. */
    private Activity runTool(Runnable launcher, int startButton) {
        return runTool(launcher, startButton, screen -> { });
    }

    /**
     * options runs on the built tool before its start button is tapped, to set choices such as a
     * crop or a speed.
     */
    private Activity runTool(Runnable launcher, int startButton, Consumer<Activity> options) {
        Activity screen = startTool(launcher);
        options.accept(screen);
        screen.findViewById(startButton).performClick();
        // The value Backend.watchAd returns is resumed, as when the user comes back to the tool
        // after the ad.
        Backend.watchAd(tool).resume();
        // peekNextStartedActivity waits without consuming the intent; getNextStartedActivity then
        // takes it, and the class it names is built as the result screen.
        assertTrue(Backend.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null));
        Intent result = shadowOf(screen).getNextStartedActivity();
        return Robolectric.buildActivity(activityClass(result), result).setup().get();
    }

    private Activity startTool(Runnable launcher) {
        launcher.run();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Built from the launcher's intent, set up and made visible so the drags have laid-out
        // views to work on; the controller stays in tool for watchAd.
        tool = Robolectric.buildActivity(activityClass(intent), intent).setup().visible();
        Backend.idleUntil(() -> true);
        return tool.get();
    }

    /**
     * Only one move, 50 ms after the down and 50 ms before the up, so the view sees a jump
     * straight to the end point; then the main looper is drained.
     */
    public static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The file saved by the result screen, checked against its new database row. */
    private String savedPath(Activity finish) {
        assertTrue(Backend.idleUntil(() -> VideoInfoRepository.INSTANCE.listByTimestamp().size() == rows + 1));
        VideoInfoEntity row = VideoInfoRepository.INSTANCE.listByTimestamp().get(0);
        // The row's recorded size must equal the file's length on disk; the first entry of
        // listByTimestamp is taken as the new row.
        assertEquals(Long.valueOf(new File(row.getPath()).length()), row.getSize());
        return row.getPath();
    }

    /**
     * Turns the intent's component name into an Activity class; a missing class fails the test,
     * and asSubclass throws ClassCastException for a class that is not an Activity.
     */
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** ffprobe's duration, and "video"/"audio" mapped to "WxH"/"" for each stream found. */
    public static Map<String, String> probe(String path) throws Exception {
        Map<String, String> found = new HashMap<>();
        // Each csv line is either a stream, like "video,320,240", stored as "320x240", or "audio",
        // stored as "", or the format's duration, like "6.000000". Any other line, a blank one
        // included, is stored as the duration, and a later one overwrites an earlier one.
        for (String line : run("ffprobe", "-v", "error", "-show_entries", "format=duration:stream=codec_type,width,height",
                "-of", "csv=p=0", path)) {
            String[] fields = line.split(",");
            if (fields[0].equals("video")) found.put("video", fields[1] + "x" + fields[2]);
            else if (fields[0].equals("audio")) found.put("audio", "");
            else found.put("duration", fields[0]);
        }
        return found;
    }

    /** Mean brightness (0-255) of the area "w:h:x:y" in the frame at the given second. */
    public static int luma(String path, double seconds, String area) throws Exception {
        // The crop keeps only the area and scale=1:1 shrinks it to one pixel; a single gray
        // rawvideo byte comes out, and & 0xff reads it unsigned, so a byte of -1 gives 255.
        return output("ffmpeg", "-v", "error", "-ss", String.valueOf(seconds), "-i", path, "-frames:v", "1",
                "-vf", "crop=" + area + ",scale=1:1", "-f", "rawvideo", "-pix_fmt", "gray", "-")[0] & 0xff;
    }

    public static List<String> run(String... command) throws Exception {
        // Output from stdout and stderr together, split on newlines; String.split drops trailing
        // empty lines.
        return Arrays.asList(new String(output(command)).split("\n"));
    }

    static byte[] output(String... command) throws Exception {
        // stderr is merged into stdout and all output is read before waitFor, so a full pipe
        // cannot stall the process; a nonzero exit fails the test with the command and its output
        // in the message.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        byte[] out = process.getInputStream().readAllBytes();
        assertEquals(Arrays.toString(command) + "\n" + new String(out), 0, process.waitFor());
        return out;
    }

    // Issue 27: the video tools' screens.

    @Test
    public void progressStaysWhenTheUserReturnsMidJob() throws Exception {
        // Long enough that the job still runs when the user is back from the ad.
        String longClip = new File(folder.getRoot(), "long.mp4").getPath();
        // The progress dialog must show right after the resume, and the result screen must still
        // open later.
        run("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=10", "-f", "lavfi", "-i", "sine", "-t", "60", "-pix_fmt", "yuv420p", longClip);
        AppCompatActivity reverse = (AppCompatActivity) startTool(() -> VideoReverseActivity.Companion.start(home, longClip, 60000L));
        reverse.findViewById(R.id.reverse_video_tv_start).performClick();
        Backend.watchAd(tool).resume();
        assertTrue(shows(reverse, HandleProgressDialog.class));
        assertTrue(Backend.idleUntil(() -> shadowOf(reverse).peekNextStartedActivity() != null));
    }

    @Test
    public void replayPlaysAfterTheScreenWasLeft() {
        EditFinishActivity.Navigator.launch(home, clip);
        ActivityController<EditFinishActivity> finish = Robolectric.buildActivity(EditFinishActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        VideoView video = finish.get().findViewById(R.id.edit_finish_video_view);
        // Tapping the video, leaving and coming back, then tapping replay must leave the VideoView
        // playing.
        video.performClick();
        finish.pause().resume();
        finish.get().findViewById(R.id.coded_iv_replay).performClick();
        assertTrue(video.isPlaying());
    }

    @Test
    public void speedStripLabelKeepsItsMinutesInAHalfHourZone() {
        TimeZone zone = TimeZone.getDefault();
        // This zone's offset of five and a half hours is not a whole number of hours, so a
        // duration formatted through the default zone would show other minutes; finally restores
        // the default for the tests after this one.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            Activity speed = startTool(() -> VideoAccelerateActivity.Companion.start(home, clip, 6000L));
            // The shadow reports a 6000 ms duration and a 1 px scroll moves the strip, after which
            // the label must end with the total "/00:06.0".
            shadowOf((VideoView) speed.findViewById(R.id.video_acce_video_view)).setDuration(6000);
            ((ProgressHorizontalScrollView) speed.findViewById(R.id.video_acce_sv_progress)).scrollTo(1, 0);
            assertTrue(((TextView) speed.findViewById(R.id.video_acce_tv_point)).getText().toString().endsWith("/00:06.0"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void gifResultWithoutStorageAccessClosesWithAMessage() {
        // No all-files access: the settings page opens over the screen.
        shadowOf(home.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                home.getApplicationInfo().uid, home.getPackageName(), AppOpsManager.MODE_ERRORED);
        Activity screen = gifResult(clip);
        // With the access refused, the screen finishes without leaving a loading dialog.
        assertFalse(shows(screen, LoadingDialogFragment.class));
        assertTrue(screen.isFinishing());

        // Storage denied at the prompt.
        ShadowToast.reset();
        shadowOf(home.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                home.getApplicationInfo().uid, home.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // All-files access is allowed again and both storage permissions are denied, so the screen
        // asks for them; the toasts reset just before mean the check below sees only this case's.
        shadowOf(home.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen = gifResult(clip);
        PermissionsRequest prompt = shadowOf(screen).getLastRequestedPermission();
        // The denial is fed back with the last request's code and permissions and one DENIED
        // result for each of the two permissions, then the looper is drained.
        screen.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没有存储权限，无法保存项目", ShadowToast.getTextOfLatestToast());
        assertFalse(shows(screen, LoadingDialogFragment.class));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void gifThatCannotBeCopiedIsReportedAndNotListed() {
        // No file exists at this path, so the copy fails: a failure toast, no success toast, no
        // loading dialog left and no new row.
        Activity screen = gifResult(new File(folder.getRoot(), "gone.gif").getPath());
        assertTrue(Backend.idleUntil(() -> "视频保存失败".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(ShadowToast.showedToast("视频已保存到相册"));
        assertFalse(shows(screen, LoadingDialogFragment.class));
        assertEquals(rows, VideoInfoRepository.INSTANCE.listByTimestamp().size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void gifOfThumbnailSizeIsShared() throws Exception {
        // A small 120x120, one-second gif, under native graphics; the test asserts only that
        // saving and tapping share throw nothing.
        String gif = new File(folder.getRoot(), "small.gif").getPath();
        run("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=size=120x120:rate=5", "-t", "1", gif);
        Activity screen = gifResult(gif);
        savedPath(screen);
        screen.findViewById(R.id.coded_iv_share).performClick();
    }

    private Activity gifResult(String path) {
        // Started from home as the tools start it, then built from the resulting intent; the
        // looper is drained so the screen's first posted work runs.
        EditFinishImageActivity.Companion.start(home, path);
        Activity screen = Robolectric.buildActivity(EditFinishImageActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static boolean shows(Activity screen, Class<?> dialog) {
        FragmentManager fragments = ((AppCompatActivity) screen).getSupportFragmentManager();
        // Pending transactions run first, so a dialog shown by a commit not yet executed is
        // counted.
        fragments.executePendingTransactions();
        return fragments.getFragments().stream().anyMatch(dialog::isInstance);
    }
}
