/*
 * Walks from the tutorials screen to a tutorial list and then to the picture screen, and checks
 * that a long press saves the picture into the media store. next() reads the intent each screen
 * started and checks its target class. Robolectric only records started activities, so the test
 * builds each following screen from that intent itself. The picture URL is replaced with one under
 * the base URL that Backend.start returned.
 */
package com.ft.xvideo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ft.xvideo.Backend;
import com.ft.xvideo.R;
import com.ft.xvideo.ui.me.TutorialsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TutorialPicActivityTest {
    /**
     * Base URL of the test backend, kept so the picture extra can point at a file it serves.
     */
    private static String base;

    @BeforeClass
    public static void startBackend() throws Exception {
        base = Backend.start();
    }

    private static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void aTutorialPictureIsSavedOnLongPress() {
        TutorialsActivity tutorials = Robolectric.setupActivity(TutorialsActivity.class);
        tutorials.findViewById(R.id.tutorials_type_1).performClick();
        TutorialListActivity list = Robolectric.buildActivity(TutorialListActivity.class, next(tutorials, TutorialListActivity.class)).setup().get();
        // Lets the list screen load its cards and title before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("新号涨粉教程", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView cards = list.findViewById(R.id.rv);
        assertEquals(16, cards.getAdapter().getItemCount());
        // Measuring and laying out the list is needed before findViewHolderForAdapterPosition can
        // return position 0's holder.
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 1080, 4000);
        cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv).performClick();
        Intent picture = next(list, TutorialPicActivity.class);
        assertEquals("https://resource.example/tutorial/1/B1.png", picture.getStringExtra("CONTENT"));

        // resource.example is not reachable here: the same picture kind comes from the backend stand-in.
        picture.putExtra("CONTENT", base + "media/cover.png");
        TutorialPicActivity shown = Robolectric.buildActivity(TutorialPicActivity.class, picture).setup().get();
        // The picture loads asynchronously, and the long press only has something to save once
        // mBitmap is set.
        assertTrue(Backend.idleUntil(() -> shown.mBitmap != null));
        shown.imageView.performLongClick();
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(shown.getContentResolver()).getInsertStatements();
        // Only the last insert is checked, so it has to be the image insert triggered by the long
        // press.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(inserts.size() - 1).getUri());
    }
}
