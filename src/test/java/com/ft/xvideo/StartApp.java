/*
 * Launches the app and then runs up to 200 rounds. Each round sleeps 50 ms so worker threads can
 * run, advances the main looper by 100 ms, answers any showing dialog, taps past the guide and
 * swaps the current activity for any activity it started. The activity left after the last round
 * is printed, via print and collectTexts walking its visible views. It is then drawn into a bitmap
 * with native graphics at the configured 360×740 dp xhdpi size.
 */
package com.ft.xvideo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): starts the backend stand-in on 127.0.0.1, launches the app as a phone
 * would (the Application, then the launcher activity of the manifest), answers the first-run
 * privacy dialog, the phone-state prompt and the first-run guide as a user who agrees, lets start-up run, then prints
 * the screen that shows with its visible texts and saves a picture of it as target/start-screen.png.
 * Not a test: surefire runs it only when asked for with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class StartApp {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before launch because the loop answers dialogs and the guide but never a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The launcher activity is looked up in the manifest, so the run starts wherever the
        // manifest points.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // 200 rounds sleep at least 10 s in real time (200 × 50 ms) and advance the looper by 20 s
        // (200 × 100 ms).
        for (int i = 0; i < 200; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // getLatestDialog keeps returning the last dialog even after it closes, so isShowing
            // stops it being answered twice. Dialogs are only answered in the first 100 rounds.
            if (dialog != null && dialog.isShowing() && i < 100) {
                print("Dialog over " + activity.getClass().getSimpleName(), dialog.getWindow().getDecorView());
                // The first CheckBox found in the dialog's view tree is ticked before agree is
                // clicked. A dialog without the agree button is dismissed instead.
                CheckBox agree = findFirst(dialog.getWindow().getDecorView(), CheckBox.class);
                if (agree != null) agree.setChecked(true);
                View button = dialog.findViewById(R.id.id_tv_agree);
                if (button != null) button.performClick();
                else dialog.dismiss();
            }
            View guide = activity.findViewById(R.id.guide_viewpager);
            // The guide is tapped only after round 20, once the looper has advanced about 2 s.
            // isShown is true only when the pager and all its ancestors are visible.
            if (guide instanceof ViewGroup && guide.isShown() && ((ViewGroup) guide).getChildCount() > 0 && i > 20) {
                ((ViewGroup) guide).getChildAt(0).performClick();
            }
            // The intent is consumed, so each started screen is built once. The previous activity
            // is not paused or destroyed by this loop.
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Intents without a component are skipped.
            if (next != null && next.getComponent() != null) {
                activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        }
        View screen = activity.getWindow().getDecorView();
        print("Screen " + activity.getClass().getName(), screen);
        // The decor view was laid out at the configured screen size, and its width and height
        // become the picture size. A zero size would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // for FileOutputStream to open the file.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    private static void print(String title, View root) {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("== " + title);
        for (String text : texts) System.out.println("  " + text);
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is hidden, so hidden subtrees are skipped
        // as a whole.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines become spaces so each text prints on one line.
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Searches depth-first, children in index order, and returns the first view of the type, or
     * null.
     */
    private static <T extends View> T findFirst(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findFirst(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
