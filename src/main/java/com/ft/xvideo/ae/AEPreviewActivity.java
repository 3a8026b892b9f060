/*
 * The template arrives from start() as a serialized extra and is kept in asset, which initData
 * sets and which the picker and the result handler read later. initData sizes the player to the
 * template's aspect ratio, shows the cover as the poster and plays the preview in a loop. The make
 * button runs a permission gate and then opens PictureSelector with a count taken from the
 * template's shots. onActivityResult passes the picked paths, with the template's URLs and size,
 * to AECompositeActivity. The lifecycle overrides hand pause, resume, back and destroy to Jzvd's
 * static player calls.
 */
package com.ft.xvideo.ae;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.ft.net.bean.response.AEReviewData;
import com.ft.xvideo.R;
import com.ft.xvideo.utils.CommonUtil;
import com.ft.xvideo.widget.jzvd.JZDataSource;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import app.adapter.GlideImageLoader;
import app.core.base.BaseActivity;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one template with its preview video playing in a loop. "Make" picks the user's material,
 * shot pictures or, for a template without shots, one video, and composes it in
 * AECompositeActivity. A template with a mask video is a transparent one.
 */
public class AEPreviewActivity extends BaseActivity {
    /**
     * Key shared by start() and initData; initData dereferences asset straight away, so the screen
     * expects to be opened through start().
     */
    private static final String EXTRA_ASSET = "intent_data_asset";
    /**
     * Request code that onActivityResult checks, so results from other requests are ignored.
     */
    private static final int REQUEST_PICK = 1024;

    private AEReviewData.AssetsBean asset;
    private JzvdStd videoView;

    public static void start(Activity activity, AEReviewData.AssetsBean asset) {
        Intent intent = new Intent(activity, AEPreviewActivity.class);
        intent.putExtra(EXTRA_ASSET, asset);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ae_preview;
    }

    @Override
    public void initData() {
        asset = (AEReviewData.AssetsBean) getIntent().getSerializableExtra(EXTRA_ASSET);
        findViewById(R.id.ae_preview_iv_back).setOnClickListener(view -> finish());
        ((TextView) findViewById(R.id.ae_preview_tv_title)).setText(asset.getText());
        // The ratio built below, such as 720:1280 for width 720 and height 1280, makes
        // ConstraintLayout give the player the template's shape.
        videoView = findViewById(R.id.ae_preview_video);
        ((ConstraintLayout.LayoutParams) videoView.getLayoutParams()).dimensionRatio = asset.getWidth() + ":" + asset.getHeight();
        Glide.with(this).load(asset.getCoverurl()).into(videoView.posterImageView);
        JZDataSource dataSource = new JZDataSource(asset.getPreviewurl(), asset.getText());
        // Looping makes the preview restart at its end instead of stopping.
        dataSource.looping = true;
        videoView.setUp(dataSource, Jzvd.SCREEN_NORMAL);
        videoView.startVideo();
        findViewById(R.id.ae_preview_tv_make).setOnClickListener(view -> requestStoragePermission());
    }

    private void requestStoragePermission() {
        // When this check reports false, no permission is asked and the picker stays closed.
        if (!CommonUtil.checkManagerPermission(this)) {
            return;
        }
        XXPermissions.with(this).permission(CommonUtil.getStoragePermissionGroup()).request((permissions, all) -> {
            // all is true only when every permission in the group was granted; a partial grant
            // opens nothing.
            if (all) {
                openMediaPicker();
            }
        });
    }

    /**
     * 1 picks pictures, 2 a video.
     */
    private void openMediaPicker() {
        // Exactly count items must be picked: shot 3 gives 3 pictures, shot 0 gives one video.
        int count = Math.max(asset.getShot(), 1);
        PictureSelector.create(this).openGallery(asset.getShot() > 0 ? 1 : 2).setImageEngine(GlideImageLoader.getInstance())
                .setMaxSelectNum(count).setMinSelectNum(count).isPreviewImage(false).isPreviewVideo(false).forResult(REQUEST_PICK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        List<LocalMedia> media = PictureSelector.obtainSelectorList(data);
        boolean transparent = !TextUtils.isEmpty(asset.getMaskurl());
        // Same test as openMediaPicker, so in this branch the selection holds pictures.
        if (asset.getShot() > 0) {
            ArrayList<String> picPathList = new ArrayList<>();
            for (LocalMedia item : media) {
                picPathList.add(item.getRealPath());
            }
            AECompositeActivity.launchWithPics(this, picPathList, asset.getColorurl(), asset.getMaskurl(), asset.getJsonurl(), transparent,
                    asset.getWidth(), asset.getHeight(), true, asset.getBgurl(), asset.getMp3url());
        } else {
            // The picker's minimum of one item means the first entry is the chosen video.
            AECompositeActivity.launchWithVideo(this, media.get(0).getRealPath(), asset.getColorurl(), asset.getMaskurl(), asset.getJsonurl(),
                    transparent, asset.getWidth(), asset.getHeight(), false, asset.getBgurl(), asset.getMp3url());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Jzvd.goOnPlayOnResume();
    }

    @Override
    public void onBackPressed() {
        // True means the player used the press, for example to leave full screen, so the activity
        // stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Players are released before the activity is torn down.
        Jzvd.releaseAllVideos();
        super.onDestroy();
    }
}
