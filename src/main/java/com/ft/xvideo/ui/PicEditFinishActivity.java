/*
 * Result screen for an edited picture: it reads a file path from the src_path extra and asks the
 * system to scan that file. It shows the image with Glide and offers share and back actions.
 * Sharing sends the file through ACTION_SEND to one specific matching activity, using a
 * FileProvider URI. onCreate must look up the views before initViews runs, because initViews uses
 * them.
 */
package com.ft.xvideo.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.ft.xvideo.App;
import com.ft.xvideo.R;

import app.video.activity.VideoProcessActivity;

import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

public class PicEditFinishActivity extends VideoProcessActivity {
    private void onShareClick(String path, View view) {
        shareToWeChat(path);

    }

    private void onBackClick(View view) {
        finish();

    }

    /**
     * The extra key must match the one initViews reads; a missing extra gives a null path.
     */
    public static void start(Context context, String path) {
        Intent starter = new Intent(context, PicEditFinishActivity.class);
        starter.putExtra("src_path", path);
        context.startActivity(starter);
    }

    /**
     * Runs after the views are found in onCreate, since it dereferences previewImage, shareText
     * and backButton.
     */
    public final void initViews() {
        String srcPath = getIntent().getStringExtra("src_path");
        FileUtils.notifySystemToScan(srcPath);
        Glide.with(this).load(srcPath).into(previewImage);

        shareText.setOnClickListener(view -> onShareClick(srcPath, view));

        backButton.setOnClickListener(view -> onBackClick(view));

    }


    public TextView shareText;
    public ImageView backButton;
    public FrameLayout container;
    public ImageView previewImage;

    public final void shareToWeChat(String path) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        // The intent is started from the application context, which needs FLAG_ACTIVITY_NEW_TASK
        // to launch an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("image/*");
        List<ResolveInfo> list = App.instance.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list != null && list.size() > 0) {
            boolean hasShareIntent = false;
            for (ResolveInfo info : list) {
                if (info.activityInfo.name.contains("com.tencent.mm.ui.tools.ShareImgUI")) {
                    // The file is shared as a content URI whose authority is the app package name
                    // plus .fileProvider, which must match the declared provider.
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(App.instance,
                            getApplicationContext().getPackageName() + ".fileProvider", new File(path)));
                    intent.setPackage(info.activityInfo.packageName);
                    intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                    hasShareIntent = true;
                    break;
                }
            }
            if (hasShareIntent) {
                App.instance.startActivity(intent);
            }

        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_edit_finish);
        findViewById(R.id.status_bar_view);
        container = findViewById(R.id.ad_container);
        previewImage = findViewById(R.id.iv_preview);
        shareText = findViewById(R.id.tv_share);
        backButton = findViewById(R.id.title_bar_iv_back);
        // Called last, once every field it uses has been assigned.
        initViews();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
