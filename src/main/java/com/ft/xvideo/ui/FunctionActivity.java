/*
 * Shows a grid of tool entries and a grid of recommended apps, filled by two independent service
 * requests started in onCreate. Tapping a tool passes a login check and showAdOrRun. It then
 * either opens a screen directly or asks for storage permission and opens a media picker whose
 * request code is the tool id. onActivityResult takes the first picked item, rejects short videos,
 * test-loads the file with Glide and dispatches by request code to an editing screen. Code 10 is
 * converted to PNG first. The converting flag ties that conversion to onResume, so the loading
 * dialog returns if the screen resumes mid-conversion.
 */
package com.ft.xvideo.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ft.net.bean.response.FunctionBean;
import com.ft.xvideo.R;
import com.ft.xvideo.ae.AeTemplateListActivity;
import com.ft.xvideo.model.RecommendAppResponse;
import com.ft.xvideo.ui.me.LoginActivity;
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
import com.ft.xvideo.utils.ADSwitcher;
import com.ft.xvideo.utils.BitmapUtil;
import com.ft.xvideo.utils.CommonUtil;
import com.ft.xvideo.utils.DownloadAppTask;
import com.ft.xvideo.utils.PackageUtil;
import com.ft.xvideo.utils.ShopAppUtil;
import com.ft.xvideo.utils.ToastUtils;
import com.ft.xvideo.utils.UserManager;

import app.core.stats.event.Analytics;
import app.screen.DisplayUtils;
import app.screen.ScreenUtils;
import app.net.ApiClient;
import app.net.scheduler.SchedulerProvider;
import app.net.transform.ResponseTransformer;
import app.core2.AppEnvironment;
import app.video.activity.AdActivity;
import app.adapter.FunctionAdapter;
import app.adapter.GlideImageLoader;
import app.adapter.RecommendAppAdapter;
import app.ui.decor.OffsetDecoration;
import app.network.api.ApiService;
import app.ui.function.FunctionListener;
import app.listener.ResultCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.List;

public class FunctionActivity extends AdActivity {

    @BindView(R.id.status_bar_view)
    public View statusBarView;
    @BindView(R.id.watermark_online_layout_title)
    public RelativeLayout watermarkOnlineLayoutTitle;
    @BindView(R.id.view_help)
    public View viewHelp;
    @BindView(R.id.all_layout_recommend)
    public LinearLayout allLayoutRecommend;
    @BindView(R.id.gv_recommend)
    public GridView gvRecommend;
    @BindView(R.id.layout_function)
    public RecyclerView rvFunction;

    /**
     * Last list from the recommendation request. The grid click handler indexes into it by
     * position, so it must stay the same list the adapter was built from.
     */
    public List<RecommendAppResponse> recommendApps;
    /**
     * Side length of one tool cell in pixels, computed in onCreate and handed to FunctionAdapter.
     */
    public int itemSize;
    /**
     * True from the start of a PNG conversion until either conversion callback runs; onResume
     * reads it to show the loading dialog again.
     */
    public boolean converting;
    /**
     * Gap in pixels passed as the first two OffsetDecoration values for the tool grid.
     */
    public int itemSpacing;

    @OnClick(R.id.head_iv_back)
    public void onClick(View view) {
        // The event is logged before finish so the back tap is recorded even though the screen
        // closes.
        Analytics.onEvent("all_fun_page_back_click");
        finish();
    }

    /**
     * Static forwarders used from the anonymous listeners; each one only reads or writes the
     * matching instance member.
     */
    public static boolean isInstalledAndLaunched(FunctionActivity activity, String packageName) {
        return activity.launchIfInstalled(packageName);
    }

    public static List getRecommendApps(FunctionActivity activity) {
        return activity.recommendApps;
    }

    /**
     * Returns the value just assigned, so callers can ignore or chain it.
     */
    public static boolean setConverting(FunctionActivity activity, boolean converting) {
        return activity.converting = converting;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function);
        setStatusBarTransparent();
        ButterKnife.bind(this);

        rvFunction.setLayoutManager(new GridLayoutManager(this, 3));
        // Cells take 55/360 of the screen width, so a 1080 px wide screen gives 55 * 1080 / 360 =
        // 165 px.
        itemSize = 55 * ScreenUtils.getScreenWidth(this) / 360;
        // Whatever width is left after a 24 dp margin and three cells is split into six gaps. With
        // width 1080, dp2px(24) returning 72 and itemSize 165: (1080 - 72 - 495) / 6 = 513 / 6 =
        // 85 after integer division.
        itemSpacing = (ScreenUtils.getScreenWidth(this) - ScreenUtils.dp2px(24) - itemSize * 3) / 6;
        rvFunction.addItemDecoration(new OffsetDecoration(itemSpacing, itemSpacing, 0, DisplayUtils.dpToPx(29.0F)));

        ApiService service = ApiClient.getService(ApiService.class);

        // If the tool list fails, the only effect is a toast and the grid stays without an
        // adapter. Both subscriptions go through addDisposable, so their lifetime is tied to this
        // screen.
        addDisposable(service
                .getAbility(ApiClient.getInstance().getParams())
                .compose(ResponseTransformer.responseTransformer())
                .compose(SchedulerProvider.getInstance().composeTransformer())
                .subscribe(functionBeans -> showFunctions(functionBeans), throwable -> ToastUtils.showShort("应用列表加载失败")));

        // A failure here hides the recommendation block instead of showing a message.
        addDisposable(service
                .getAppRecommend(ApiClient.getInstance().getParams())
                .compose(ResponseTransformer.responseTransformer())
                .compose(SchedulerProvider.getInstance().composeTransformer())
                .subscribe(recommendAppResponses -> onRecommendLoaded(recommendAppResponses), throwable -> {
                    onRecommendError(throwable);
                }));

    }

    public final void showFunctions(List<FunctionBean> functions) {
        FunctionAdapter adapter = new FunctionAdapter(this, functions, itemSize, true);
        // Every cell tap enters openFunctionWithLogin with the tool id and its analytics name.
        adapter.setOnFunctionClickListener(this::openFunctionWithLogin);
        rvFunction.setAdapter(adapter);
    }

    /**
     * Returns true only when the package is installed and a start was requested. On false the
     * caller downloads the app instead.
     */
    public final boolean launchIfInstalled(String packageName) {
        if (PackageUtil.isInstalled(this, packageName)) {
            PackageUtil.startAppByPackageName(this, packageName);
            return true;
        }
        return false;
    }

    public final void requestStorageAndOpen(int id) {
        // If checkManagerPermission fails, the method stops without feedback. Otherwise it
        // requests the storage group and hands the id to a FunctionListener built with this
        // activity.
        if (!CommonUtil.checkManagerPermission(FunctionActivity.this)) {
            return;
        }
        XXPermissions.with(this).permission(CommonUtil.getStoragePermissionGroup()).request(new FunctionListener(this, id));
    }

    private void onStorageResult(int id, List list, boolean isAllGranted) {
        if (isAllGranted) {
            openMediaPicker(id);
        } else {
            ToastUtils.showShort("没有存储权限，无法使用功能");
        }
    }

    /**
     * Public entry for the storage permission result. It forwards to onStorageResult, which opens
     * the picker for the same id only when every permission was granted.
     */
    public void onPermissionResult(int id, List list, boolean isAllGranted) {
        onStorageResult(id, list, isAllGranted);
    }

    /**
     * Id 10 picks with openGallery(1) and isPreviewVideo(false). Every other id picks with 2 and
     * isPreviewVideo(true), because id != 10 always holds in that branch. The id is passed to
     * forResult(id) and returns as the request code.
     */
    public final void openMediaPicker(int id) {
        if (id == 10) {
            //图片转格式
            PictureSelector.create(this)
                    .openGallery(1)
                    .setImageEngine(GlideImageLoader.getInstance())
                    .setImageSpanCount(4)
                    .setMaxSelectNum(1)
                    .setSelectionMode(2)
                    .isDisplayCamera(true)
                    .isPreviewImage(true)
                    .isPreviewZoomEffect(true)
                    .isPreviewVideo(false)
                    .setVideoQuality(0)
                    .setSelectMinDurationSecond(1)
                    .forResult(id);
        } else {
            PictureSelector.create(this)
                    .openGallery(2)
                    .setImageEngine(GlideImageLoader.getInstance())
                    .setImageSpanCount(4)
                    .setMaxSelectNum(1)
                    .setSelectionMode(2)
                    .isDisplayCamera(true)
                    .isPreviewImage(true)
                    .isPreviewZoomEffect(true)
                    .isPreviewVideo(id != 10)
                    .setVideoQuality(0)
                    .setSelectMinDurationSecond(1)
                    .forResult(id);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A conversion started in onActivityResult may still be running after the screen was
        // paused. The dialog is shown again until a conversion callback clears the flag.
        if (converting) {
            showLoadingDialog();
        }
    }

    private void onRecommendLoaded(List list) throws Exception {
        // In audit mode the list is neither stored nor shown, and the block keeps whatever
        // visibility the layout gave it.
        if (ADSwitcher.isAudit())
            return;
        recommendApps = list;
        if (list == null || list.isEmpty()) {
            allLayoutRecommend.setVisibility(View.GONE);
        } else {
            // A non-empty list is also published to the static ShopAppUtil.curRecommendApp, so it
            // outlives this screen.
            ShopAppUtil.curRecommendApp = list;
            showRecommendApps();
            allLayoutRecommend.setVisibility(View.VISIBLE);
        }
    }

    private void onRecommendError(Throwable throwable) throws Exception {
        allLayoutRecommend.setVisibility(View.GONE);
    }

    public void showRecommendApps() {
        RecommendAppAdapter adapter = new RecommendAppAdapter(recommendApps);
        gvRecommend.setAdapter(adapter);
        gvRecommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes recommendApps, the same list showRecommendApps built the
                // adapter from.
                RecommendAppResponse bean = recommendApps.get(position);
                if (!isInstalledAndLaunched(FunctionActivity.this, bean.getPkg_name())) {
                    // An app that is not installed is downloaded, with its file link passed as url
                    // and its display name as pkgName.
                    downloadAndInstall(bean.getFile_link(), bean.getName());
                }
            }
        });
        gvRecommend.setVisibility(View.VISIBLE);
    }

    public void downloadAndInstall(final String url, final String pkgName) {
        if (!CommonUtil.checkManagerPermission(FunctionActivity.this)) {
            return;
        }
        // Only onGranted is overridden. A partial grant (all false) shows the toast and nothing is
        // downloaded.
        XXPermissions.with(this).permission(CommonUtil.getStoragePermissionGroup()).request(new OnPermissionCallback() {
            @Override
            public void onGranted(@NonNull List<String> permissions, boolean all) {
                if (all) {
                    AsyncTask<String, Integer, File> task = new DownloadAppTask(FunctionActivity.this, false);
                    // The pkgName value fills both the second and the third task argument.
                    task.execute(url, pkgName, pkgName);
                } else {
                    Toast.makeText(FunctionActivity.this, "没有存储权限，无法安装应用", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void openFunction(int id, String analyticsName) {
        // Ids 12 and 11 open their screens without storage permission; every other id goes through
        // permission and the picker. The click is logged after every branch, even when
        // requestStorageAndOpen returned early.
        if(id == 12) {
            startActivity(new Intent(this, AeTemplateListActivity.class));
        } else if (id == 11) {
            startActivity(new Intent(this, WaterMarkOnlineActivity.class));
        } else {
            requestStorageAndOpen(id);
        }
        Analytics.onEvent("all_fun_entry_click", "name", analyticsName);
    }

    private void openFunctionWithLogin(int id, String analyticsName) {
        // Without login, LoginActivity is opened and the tap is dropped, so the tool does not open
        // by itself after logging in.
        if (!checkLogin()) {
            return;
        }
        // The open is passed as a callback, so it runs only when showAdOrRun invokes it.
        showAdOrRun(() -> openFunction(id, analyticsName));
    }

    public final boolean checkLogin() {
        if (UserManager.isLogin()) {
            return true;
        }
        LoginActivity.start(FunctionActivity.this);
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, and so is a null result intent.
        if (resultCode != RESULT_OK) return;
        if (data != null) {
            List<LocalMedia> dataList = PictureSelector.obtainSelectorList(data);
            LocalMedia media = dataList.get(0);
            // Anything under 5000 in media.getDuration() is rejected, matching the 5-second message.
            // Request 10 is the image conversion and skips this check.
            if (media.getDuration() < 5000 && requestCode != 10) {
                ToastUtils.showShort("视频不能少于5秒");
                return;
            }
            // The real path is captured once for the listener. Case 10 later receives a different
            // path from the converter.
            final String path = media.getRealPath();
            // The picked file is loaded as an image first. onLoadFailed reports it as
            // damaged. Only onResourceReady dispatches by request code.
            Glide.with(AppEnvironment.getInstance().getContext()).load(Uri.fromFile(new File(path))).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // The toast is posted to the main looper, so it is shown on the main thread
                    // whatever thread the listener runs on.
                    new Handler(Looper.getMainLooper()).post(() -> ToastUtils.showShort("此视频已损坏"));
                    // Returning true tells Glide the listener consumed the failure, so the target
                    // is not notified.
                    return true;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Codes 1 to 9 open a video screen with the path and media.getDuration(), then
                    // finish this one. An unmatched code does nothing.
                    switch (requestCode) {
                        case 1:
                            //手动去水印
                            RemoveMarkHandActivity.Launcher.start(FunctionActivity.this, path, media.getDuration());
                            finish();
                            break;
                        case 2:
                            //分辨率调整
                            VideoResizeActivity.Companion.start(FunctionActivity.this, path, media.getDuration());
                            finish();
                            break;
                        case 3:
                            //视频剪切
                            VideoCutActivity.Launcher.start(FunctionActivity.this, path, media.getDuration());
                            finish();
                            break;
                        case 4:
                            //静音
                            VideoMuteActivity.Companion.start(FunctionActivity.this, path, media.getDuration());
                            finish();
                            break;
                        case 5:
                            //重新编码MD5
                            VideoModMd5Activity.Launcher.start(FunctionActivity.this, path, media.getDuration());
                            finish();
                            break;
                        case 6:
                            //视频加速
                            VideoAccelerateActivity.Companion.start(FunctionActivity.this, path, media.getDuration());
                            finish();
                            break;
                        case 7:
                            //视频倒放
                            VideoReverseActivity.Companion.start(FunctionActivity.this, path, media.getDuration());
                            finish();
                            break;
                        case 8:
                            //视频镜像
                            VideoMirrorActivity.Companion.start(FunctionActivity.this, path, media.getDuration());
                            finish();
                            break;
                        case 9:
                            //截图转gif
                            VideoCutToGifActivity.Companion.start(FunctionActivity.this, path, media.getDuration());
                            finish();
                            break;
                        case 10:
                            //图片格式转换
                            setConverting(FunctionActivity.this, true);
                            FunctionActivity.this.showLoadingDialog();
                            // The name is tempCov_, then the current millisecond count, then .png,
                            // so repeated conversions in the DCIM temp folder get different files.
                            final String outPath = CommonUtil.getDCIMTemp() + File.separator + "tempCov_" + System.currentTimeMillis() + ".png";
                            BitmapUtil.convertToPng(path, outPath, new ResultCallback<String>() {
                                @Override
                                public void onFailure() {
                                    setConverting(FunctionActivity.this, false);
                                    FunctionActivity.this.dismissLoadingDialog();
                                    ToastUtils.showShort("图片格式有误");
                                }

                                @Override
                                public void onSuccess(final String path) {
                                    setConverting(FunctionActivity.this, false);
                                    FunctionActivity.this.dismissLoadingDialog();
                                    PicRemoveMarkActivity.Companion.start(FunctionActivity.this, path);
                                    finish();
                                }
                            });
                            break;
                    }
                    // Returning true marks the ready resource as handled; the loaded image is used
                    // only as a check that the file decodes.
                    return true;
                }

            }).submit();
        }
    }

}
