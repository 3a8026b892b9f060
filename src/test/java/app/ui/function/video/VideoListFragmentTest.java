/*
 * Robolectric tests of the works tab. Before each test the repository is emptied and two works
 * with 16-byte files are saved at timestamps 1000 and 2000. The main screen is then built, the tab
 * opened and its fragment found; after each test the screen is torn down. One test renames the
 * newer work and deletes both works; the other shares the older one through a registered share
 * target.
 */
package app.ui.function.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ft.xvideo.Accounts;
import com.ft.xvideo.Backend;
import com.ft.xvideo.R;
import com.ft.xvideo.objectbox.entity.VideoInfoEntity;
import com.ft.xvideo.ui.FunctionActivity;
import com.ft.xvideo.ui.MainActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import app.adapter.VideoListAdapter2;
import app.db.video.VideoInfoRepository;

@RunWith(RobolectricTestRunner.class)
public class VideoListFragmentTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private VideoListFragment works;

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    /** The main screen's tabs stop listening for start-up events. */
    @After
    public void closeMain() {
        controller.pause().stop().destroy();
    }

    /** Two saved works, as the tools' finish screens store them, then the works tab of the main screen. */
    @Before
    public void openWorksTab() throws IOException {
        Accounts.guest();
        // Empties the repository so the list holds exactly the two works saved next.
        for (VideoInfoEntity old : VideoInfoRepository.INSTANCE.listByTimestamp()) VideoInfoRepository.INSTANCE.remove(old);
        saveWork("旧作品", 1000L);
        // The later timestamp puts this work at row 0 and first in listByTimestamp.
        saveWork("新作品", 2000L);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Idling after the tab click commits the fragment transaction before the fragments are
        // searched.
        main.findViewById(R.id.home_layout_works).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Keeps the last VideoListFragment found; the assertion fails if the tab added none.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VideoListFragment) works = (VideoListFragment) fragment;
        }
        assertNotNull(works);
    }

    private void saveWork(String title, long timestamp) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), title + ".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[16]);
        }
        VideoInfoRepository.INSTANCE.put(new VideoInfoEntity(0, file.getPath(), file.length(), null, timestamp, title, null));
    }

    private RecyclerView.ViewHolder row(int position) {
        RecyclerView list = works.requireView().findViewById(R.id.video_list);
        // Measuring and laying out the list by hand at 1080 × 4000 px makes it bind its rows,
        // which findViewHolderForAdapterPosition needs. A position that was not laid out gives
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static List<String> titles() {
        return VideoInfoRepository.INSTANCE.listByTimestamp().stream().map(VideoInfoEntity::getTitle).collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void renameRefusesAnEmptyOrDuplicateNameThenDeleteEmptiesTheTab() {
        assertEquals(2, ((RecyclerView) works.requireView().findViewById(R.id.video_list)).getAdapter().getItemCount());
        // With two works the add-new view is hidden; it shows only once both are deleted below.
        assertEquals(View.GONE, works.requireView().findViewById(R.id.add_new_function).getVisibility());
        // The layout switch comes before any row lookup, since each row is cast to
        // VideoViewHolder.
        works.requireView().findViewById(R.id.btn_layout_switch).performClick();
        VideoListAdapter2.VideoViewHolder first = (VideoListAdapter2.VideoViewHolder) row(0);
        assertEquals("新作品", first.nameText.getText().toString());

        first.nameText.performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        EditText name = input.findViewById(R.id.edit_input);
        TextView error = input.findViewById(R.id.text_input_error);
        // A name of only spaces counts as empty, so the input is trimmed before the check.
        name.setText("   ");
        input.findViewById(R.id.text_confirm).performClick();
        assertEquals("文件名不能为空", error.getText().toString());
        // The other work's title is refused too; the dialog stays open and both titles are
        // unchanged.
        name.setText("旧作品");
        input.findViewById(R.id.text_confirm).performClick();
        assertEquals("文件名重复", error.getText().toString());
        assertTrue(input.isShowing());
        assertEquals(List.of("新作品", "旧作品"), titles());
        // A new name closes the dialog and is stored. The work stays at row 0 because its
        // timestamp is unchanged.
        name.setText("剪好的片段");
        input.findViewById(R.id.text_confirm).performClick();
        assertFalse(input.isShowing());
        assertEquals(List.of("剪好的片段", "旧作品"), titles());
        assertEquals("剪好的片段", ((VideoListAdapter2.VideoViewHolder) row(0)).nameText.getText().toString());

        // Each pass deletes row 0 and confirms in the delete dialog, so left is the count still
        // stored: 1, then 0.
        for (int left = 1; left >= 0; left--) {
            ((VideoListAdapter2.VideoViewHolder) row(0)).deleteButton.performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.id_tv_confirm).performClick();
            assertEquals(left, titles().size());
        }
        View add = works.requireView().findViewById(R.id.add_new_function);
        // With no works left the add view shows, and its click starts FunctionActivity.
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        assertEquals(FunctionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareSendsTheFileToWechat() throws IOException {
        ComponentName wechat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(wechat);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("video/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(wechat, filter);

        works.requireView().findViewById(R.id.btn_layout_switch).performClick();
        ((VideoListAdapter2.VideoViewHolder) row(1)).selectButton.performClick();
        Intent shared = shadowOf(main).getNextStartedActivity();
        assertEquals(wechat, shared.getComponent());
        Uri stream = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI of the app's file provider, and its path ends in the work's
        // file name.
        assertEquals("com.ft.xvideo.fileProvider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("旧作品.mp4"));
        // WeChat reads the work through the app's provider.
        try (InputStream in = main.getContentResolver().openInputStream(stream)) {
            // All 16 bytes written in setup come back through the content resolver.
            assertEquals(16, in.readAllBytes().length);
        }
    }
}
