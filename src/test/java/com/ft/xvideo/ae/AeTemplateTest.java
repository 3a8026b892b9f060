/*
 * Exercises the template flow. The list opens a preview, the preview's make button asks a picker
 * for a file, and the composite screen renders and exports a video. Material is generated by
 * ffmpeg into a temporary folder shared by the class. Results are checked with ffprobe for stream
 * layout and duration, and with ffmpeg for the dominant colour at the frame centre. Templates are
 * reread from the app's config.json asset before each test, so one test's changes to an entry do
 * not reach the next. Long renders are awaited with waitFor.
 */
package com.ft.xvideo.ae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.ft.net.bean.response.AEReviewData;
import com.ft.xvideo.Backend;
import com.ft.xvideo.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.adapter.ReviewAdapter;
import app.adapter.SourceAdapter;
import app.db.video.VideoInfoRepository;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class AeTemplateTest {
    /**
     * As a ClassRule the folder is created before makeMaterial and deleted after the last test, so
     * the generated files last for the whole class.
     */
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();
    private static File picture;
    private static File bluePicture;
    private static File clip;

    private Application app;
    private List<AEReviewData.AssetsBean> templates;

    @BeforeClass
    public static void makeMaterial() throws Exception {
        Backend.start();
        // The red picture is portrait, 480×640, and the blue one is landscape, 640×480. The clip
        // is 1 s of test pattern at 10 fps, 320×240.
        picture = ffmpeg("picture.jpg", "-f", "lavfi", "-i", "color=red:size=480x640", "-frames:v", "1");
        bluePicture = ffmpeg("blue.jpg", "-f", "lavfi", "-i", "color=blue:size=640x480", "-frames:v", "1");
        clip = ffmpeg("clip.mp4", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=10", "-t", "1");
    }

    @Before
    public void grantStorage() {
        app = RuntimeEnvironment.getApplication();
        // Granted before each test, since every test gets a fresh Application. addExternalDir
        // gives external storage a folder named storage.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        ShadowEnvironment.addExternalDir("storage");
        // A fresh parse is needed because tests change entries in place with setJsonurl,
        // setColorurl, setBgurl and setCoverurl.
        templates = GsonUtils.fromJson(ResourceUtils.readAssets2String("config.json"), AEReviewData.class).getAssets();
    }

    @Test
    public void tappingTemplateAndPickingPictureOpensCompositeWithIt() {
        AeTemplateListActivity list = Robolectric.buildActivity(AeTemplateListActivity.class).setup().visible().get();
        RecyclerView templateList = list.findViewById(R.id.ae_template_rv);
        ((ReviewAdapter.ReviewViewHolder) templateList.findViewHolderForAdapterPosition(0)).container.performClick();
        Intent preview = shadowOf(list).getNextStartedActivity();
        assertEquals(AEPreviewActivity.class.getName(), preview.getComponent().getClassName());

        Intent composite = pick(Robolectric.buildActivity(AEPreviewActivity.class, preview).setup().get(), picture);

        assertEquals(AECompositeActivity.class.getName(), composite.getComponent().getClassName());
        // The picture path comes through as a one-item list, and the lottie URL is the template's
        // json URL unchanged.
        assertEquals(Collections.singletonList(picture.getPath()), composite.getStringArrayListExtra("intent_data_pic_path"));
        assertEquals(templates.get(0).getJsonurl(), composite.getStringExtra("intent_data_lottie_url"));
    }

    @Test
    public void pictureTemplateExportsVideoOfItsLengthAndSavesIt() throws Exception {
        AECompositeActivity composite = compose(templates.get(0), picture);
        // The export counts as done once played holds: the progress dialog is closed and the
        // player is on the result path.
        assertTrue(waitFor(() -> played(composite)));
        // ffprobe reports one 720×1280 video stream, no audio stream, and a duration of exactly
        // 2.000000 s.
        assertEquals(Arrays.asList("video", "720", "1280", "2.000000"), probe(composite.resultVideoPath));
        // Channel 0 is red: the centre of the frame at 1 s shows the red picture.
        assertEquals(0, strongestChannel(composite.resultVideoPath));

        composite.findViewById(R.id.tv_save).performClick();

        // Saving adds the export as the newest entry in the video repository and closes the
        // screen.
        assertEquals(composite.resultVideoPath, VideoInfoRepository.INSTANCE.listByTimestamp().get(0).getPath());
        assertTrue(composite.isFinishing());
    }

    @Test
    public void transparentTemplateWithBackgroundAndMusicIsFinishedByFfmpeg() throws Exception {
        AEReviewData.AssetsBean template = templates.get(0);
        // The colour and mask videos are 2 s at 720×1280, lime and white. The background and music
        // are borrowed from template 1.
        template.setColorurl(ffmpeg("colour.mp4", "-f", "lavfi", "-i", "color=lime:size=720x1280:duration=2").getPath());
        template.setMaskurl(ffmpeg("mask.mp4", "-f", "lavfi", "-i", "color=white:size=720x1280:duration=2").getPath());
        template.setBgurl(templates.get(1).getCoverurl());
        template.setMp3url(templates.get(1).getMp3url());
        AECompositeActivity composite = compose(template, picture);
        assertTrue(waitFor(() -> played(composite)));
        List<String> streams = probe(composite.resultVideoPath);
        // An audio stream from the mp3 now follows the video stream. The duration sits at index 4
        // and is checked to within 0.1 s rather than exactly.
        assertEquals(Arrays.asList("video", "720", "1280", "audio"), streams.subList(0, 4));
        assertEquals(2.0, Double.parseDouble(streams.get(4)), 0.1);
        // Channel 1 is green: the lime colour layer, not the red picture, is strongest at the
        // frame centre.
        assertEquals(1, strongestChannel(composite.resultVideoPath));
    }

    @Test
    public void replacedPictureIsComposedWhenThePreviewIsTapped() throws Exception {
        AECompositeActivity composite = compose(templates.get(0), picture);
        assertTrue(waitFor(() -> played(composite)));
        // The first result path is kept, so the wait below can tell when a new export has been
        // played.
        String first = composite.resultVideoPath;
        RecyclerView materials = composite.findViewById(R.id.rv_ae_video_material);
        View material = ((SourceAdapter.SourceViewHolder) materials.findViewHolderForAdapterPosition(0)).clickArea;
        material.performClick();
        material.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(composite).getNextStartedActivityForResult();
        // The blue picture's file URI is delivered as the result of the picker request the
        // composite made.
        shadowOf(composite).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(bluePicture)));

        // Tapping the poster starts a new composition with the replaced picture.
        composite.videoView.posterImageView.performClick();

        assertTrue(waitFor(() -> played(composite) && !composite.resultVideoPath.equals(first)));
        // Channel 2 is blue, the replaced picture.
        assertEquals(2, strongestChannel(composite.resultVideoPath));
    }

    @Test
    public void videoTemplateDecoderErrorClosesProgressAndTellsUser() throws Exception {
        // Template 1 gets the ffmpeg clip. The test expects frame extraction to fail, the progress
        // dialog to close and a toast to report it.
        AECompositeActivity composite = compose(templates.get(1), clip);
        assertTrue(Backend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertFalse(composite.mergeDialog.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("视频抽帧失败"));
    }

    @Test
    public void templateThatFailsToLoadClosesProgressAndTellsUser() throws Exception {
        AEReviewData.AssetsBean template = templates.get(0);
        // Backend.start() returns the same base URL as before because the server starts only once.
        // The test relies on the server not serving this path.
        template.setJsonurl(Backend.start() + "media/missing.json");
        AECompositeActivity composite = compose(template, picture);
        assertTrue(Backend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertFalse(composite.mergeDialog.isShowing());
    }

    private AECompositeActivity compose(AEReviewData.AssetsBean template, File material) {
        // The template goes to the preview as the intent_data_asset extra.
        AEPreviewActivity preview = Robolectric.buildActivity(AEPreviewActivity.class,
                new Intent(app, AEPreviewActivity.class).putExtra("intent_data_asset", template)).setup().get();
        return Robolectric.buildActivity(AECompositeActivity.class, pick(preview, material)).setup().get();
    }

    /** Taps "make", answers the picker with the material and returns the screen the preview starts. */
    private static Intent pick(AEPreviewActivity preview, File material) {
        preview.findViewById(R.id.ae_preview_tv_make).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(preview).getNextStartedActivityForResult();
        shadowOf(preview).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(material)));
        return shadowOf(preview).getNextStartedActivity();
    }

    /** Rendering and ffmpeg may take longer than one wait on a busy machine. */
    private static boolean waitFor(BooleanSupplier condition) {
        // The || stops at the first success: up to three 20 s waits, 60 s at most.
        return Backend.idleUntil(condition) || Backend.idleUntil(condition) || Backend.idleUntil(condition);
    }

    private static boolean played(AECompositeActivity composite) {
        // jzDataSource stays null until playback is set up; the result counts as played only when
        // the player's current URL equals the result path.
        return !composite.mergeDialog.isShowing() && composite.videoView.jzDataSource != null
                && composite.videoView.jzDataSource.getCurrentUrl().equals(composite.resultVideoPath);
    }

    /** codec type, width and height of each stream, then the duration. */
    private static List<String> probe(String path) throws Exception {
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,width,height:format=duration",
                "-of", "default=nw=1:nk=1", path).start();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The exit code is read only after the output has been drained, so ffprobe cannot block on
        // a full pipe.
        assertEquals(0, process.waitFor());
        // With nk=1 only values are printed, so a single 2 s video file yields video, 720, 1280,
        // 2.000000. trim() avoids an empty first or last item.
        return new ArrayList<>(Arrays.asList(out.trim().split("\\s+")));
    }

    /** 0, 1 or 2 for red, green or blue: the strongest colour in the middle of the frame at one second. */
    private static int strongestChannel(String path) throws Exception {
        // -ss 1 seeks to 1 s. crop=2:2 takes the centre 2×2 pixels and scale shrinks them to one
        // pixel, written as raw rgb24, so rgb holds three bytes: R, G, B.
        Process process = new ProcessBuilder("ffmpeg", "-v", "error", "-ss", "1", "-i", path, "-frames:v", "1", "-vf", "crop=2:2,scale=1:1",
                "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        byte[] rgb = process.getInputStream().readAllBytes();
        assertEquals(0, process.waitFor());
        int strongest = 0;
        for (int channel = 1; channel < 3; channel++) {
            // & 0xff reads each byte as 0–255, and a tie keeps the lower channel: for rgb {254, 0,
            // 254} the result is 0.
            if ((rgb[channel] & 0xff) > (rgb[strongest] & 0xff)) strongest = channel;
        }
        return strongest;
    }

    private static File ffmpeg(String name, String... input) throws Exception {
        File out = new File(folder.getRoot(), name);
        // -y lets ffmpeg overwrite a file of the same name. The caller's input arguments come next
        // and the output path last.
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y"));
        command.addAll(Arrays.asList(input));
        command.add(out.getPath());
        // inheritIO sends ffmpeg's errors to the test log, and a non-zero exit fails the test.
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
        return out;
    }

    @Test
    public void templateWithoutTextOrCoverShowsNeitherOnAReboundHolder() {
        // Template 0's cover is the local picture, so its load can complete.
        templates.get(0).setCoverurl(picture.getPath());
        // A Gson round trip makes a separate copy, so blanking its text and cover leaves
        // templates.get(1) unchanged.
        AEReviewData.AssetsBean blank = GsonUtils.fromJson(GsonUtils.toJson(templates.get(1)), AEReviewData.AssetsBean.class);
        blank.setText("");
        blank.setCoverurl("");
        ReviewAdapter adapter = new ReviewAdapter(app, Arrays.asList(templates.get(0), blank));
        ReviewAdapter.ReviewViewHolder holder = adapter.createViewHolder(new FrameLayout(app), 0);
        // No RecyclerView hosts this holder, so it is measured and laid out by hand at 300×600 to
        // give the cover a non-zero size before binding.
        holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        holder.itemView.layout(0, 0, 300, 600);
        adapter.bindViewHolder(holder, 0);
        // The first bind loads the cover into the holder.
        assertTrue(waitFor(() -> holder.cover.getDrawable() != null));

        // Rebinding the same holder to the blank template must clear the text and the drawable
        // left by the first bind.
        adapter.bindViewHolder(holder, 1);
        assertEquals("", holder.text.getText().toString());
        assertNull(holder.cover.getDrawable());
    }
}
