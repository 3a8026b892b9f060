/*
 * Shows one tutorial picture loaded from the URL in the CONTENT extra, with a progress bar until
 * it arrives. The optional ID and FROM_TYPE extras only feed an analytics event. Glide delivers
 * the decoded bitmap to a custom target, which stores it in mBitmap and shows it. A long press
 * then saves that bitmap and tries to open the app with package com.tencent.mm.
 */
package com.ft.xvideo.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ft.xvideo.R;
import com.ft.xvideo.utils.ImageUtils;
import com.ft.xvideo.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import app.core.base.BaseActivity;
import app.core.stats.event.Analytics;

public class TutorialPicActivity extends BaseActivity {

    /**
     * The two views are looked up in initData; mBitmap stays null until Glide delivers the
     * picture, and stays null after a failed load.
     */
    public ImageView imageView;
    public ProgressBar progressBar;
    public Bitmap mBitmap;

    public static void start(Context context, String id, String content, String fromType) {
        Intent intent = new Intent(context, TutorialPicActivity.class);
        intent.putExtra("ID", id);
        intent.putExtra("CONTENT", content);
        intent.putExtra("FROM_TYPE", fromType);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        imageView = findViewById(R.id.iv);
        progressBar = findViewById(R.id.pb);
        findViewById(R.id.iv_back)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        });
        String content = getIntent().getStringExtra("CONTENT");
        String id = getIntent().getStringExtra("ID");
        String fromType = getIntent().getStringExtra("FROM_TYPE");
        // A missing or empty CONTENT closes the screen before anything loads; an empty ID only
        // skips the analytics event.
        if (TextUtils.isEmpty(content)) {
            finish();
            return;
        }
        if (!TextUtils.isEmpty(id)) {
            // Here the source string takes the position that TutorialListActivity fills with
            // "type", and the tutorial id takes the value position.
            Analytics.onEvent("tutorial_visit", fromType, id);
        }
        // A CustomTarget receives the decoded Bitmap, instead of Glide writing it into the
        // ImageView, so the bitmap can be kept for the long-press save.
        Glide.with(imageView)
                .asBitmap()
                .load(content)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Keeping the bitmap here is what makes the long-press save possible.
                        mBitmap = resource;
                        progressBar.setVisibility(View.GONE);
                        imageView.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // On failure only the spinner is hidden and a toast is shown; mBitmap
                        // stays null, so a later long press skips the save.
                        progressBar.setVisibility(View.GONE);
                        ToastUtils.showShort("图片加载失败");
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
        // Long press saves the picture to the gallery and then opens WeChat
        imageView.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Before the picture has loaded, the save and its toast are skipped, but
                        // the app launch below is still attempted.
                        if (mBitmap != null) {
                            ImageUtils.saveMagic(mBitmap);
                            ToastUtils.showShort("已保存到相册");
                        }
                        // getLaunchIntentForPackage returns null when the package is not installed
                        // or has no launcher activity, and then the long press does nothing more.
                        Intent launchIntent =
                                TutorialPicActivity.this
                                        .getPackageManager()
                                        .getLaunchIntentForPackage("com.tencent.mm");
                        if (launchIntent != null) {
                            // With MATCH_DEFAULT_ONLY, resolveActivity confirms that an activity
                            // will accept the intent before it is started.
                            if (TutorialPicActivity.this
                                            .getPackageManager()
                                            .resolveActivity(
                                                    launchIntent,
                                                    PackageManager.MATCH_DEFAULT_ONLY)
                                    != null) {
                                // The launch intent is reused with an added boolean extra and the
                                // VIEW action, and setFlags replaces its flags with NEW_TASK plus
                                // CLEAR_TOP.
                                launchIntent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
                                launchIntent.setAction(Intent.ACTION_VIEW);
                                launchIntent.setFlags(
                                        Intent.FLAG_ACTIVITY_NEW_TASK
                                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // If the start still fails, the exception is caught and nothing
                                // else happens, so the user stays on this screen.
                                try {
                                    startActivity(launchIntent);
                                } catch (ActivityNotFoundException e) {
                                }
                            }
                        }
                        // Returning true consumes the long press, so no ordinary click follows it.
                        return true;
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tutorial_pic;
    }
}
