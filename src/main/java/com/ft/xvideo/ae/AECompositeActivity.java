/*
 * Fills a Lottie template with the user's pictures or video frames and edited text, renders it
 * frame by frame into an MP4, and plays the result in a looping preview. onCreate reads the launch
 * extras and starts two background threads. One loads the template's text layers. The other loads
 * the composition into a fresh LottieDrawable and either records at once (pictures) or first
 * extracts video frames, with recording starting in onDecodeComplete. When the template is
 * transparent or has a background or music, rendering goes to a temporary file and an FFmpeg pass
 * writes the final file. The progress bar is split evenly between the two stages.
 */
package com.ft.xvideo.ae;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ft.xvideo.App;
import com.ft.xvideo.R;
import com.ft.xvideo.bean.AESrcBean;
import com.ft.xvideo.event.SaveVideoEvent;
import com.ft.xvideo.handler.RxFFmpegHand;
import com.ft.xvideo.objectbox.entity.VideoInfoEntity;
import com.ft.xvideo.utils.BitmapUtil;
import com.ft.xvideo.utils.CommonUtil;
import com.ft.xvideo.utils.FFmpegUtil;
import com.ft.xvideo.utils.FileUtil;
import com.ft.xvideo.utils.FrameCreator;
import com.ft.xvideo.utils.Recorder;
import com.ft.xvideo.utils.RecordingOperation;
import com.ft.xvideo.utils.ToastUtil;
import com.ft.xvideo.utils.ToastUtils;
import com.ft.xvideo.widget.TextEditView;
import com.ft.xvideo.widget.jzvd.AeResultVideo;
import com.ft.xvideo.widget.jzvd.BaseJzvd;
import com.ft.xvideo.widget.jzvd.JZDataSource;
import com.google.android.material.tabs.TabLayout;

import app.core.NetworkChangeReceiver;
import app.core.stats.event.Analytics;
import app.screen.ScreenUtils;
import com.ft.xvideo.utils.StatusBarUtils;
import app.video.activity.VideoProcessActivity;
import app.adapter.EditAdapter;
import app.adapter.GlideImageLoader;
import app.adapter.SourceAdapter;
import app.ui.decor.OffsetDecoration;
import app.db.video.VideoInfoRepository;
import app.dialog.ProgressDialog2;
import app.video.frames.ColorFormat;
import app.video.frames.CompositePermissionCallback;
import app.video.frames.VideoFrameExtractor;
import app.common.video.keyboard.KeyboardHelper;
import app.listener.TransferListener;
import app.rxbus.RxBus;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.TextDelegate;
import com.airbnb.lottie.model.Marker;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

// ============================================================================
// AECompositeActivity
// ----------------------------------------------------------------------------
// Lottie(AE) 模板合成预览/导出界面
//
// - 替换图片/视频素材、替换文本
// - 逐帧渲染 Lottie 并由 Recorder 输出视频
// - 透明视频或带背景/背景音乐时，再由 FFmpeg 进行后处理合成
// ============================================================================
public class AECompositeActivity extends VideoProcessActivity implements TransferListener, KeyboardHelper.KeyboardListener, VideoFrameExtractor.FrameListener {

    // ------------------------------------------------------------------------
    // UI 相关控件（ButterKnife 绑定）
    // ------------------------------------------------------------------------
    @BindView(R.id.function_iv_back) public ImageView functionIvBack;
    @BindView(R.id.tv_save) public TextView tvSave;
    @BindView(R.id.video_title) public TextView videoTitle;
    @BindView(R.id.watermark_online_layout_title) public RelativeLayout watermarkOnlineLayoutTitle;
    @BindView(R.id.video_view) public AeResultVideo videoView;
    @BindView(R.id.video_edit_layout) public TabLayout videoEditLayout;
    @BindView(R.id.mod_md5_layout_video) public ConstraintLayout modMd5LayoutVideo;
    @BindView(R.id.rv_ae_video_material) public RecyclerView rvAeVideoMaterial;
    @BindView(R.id.rv_ae_text_material) public RecyclerView rvAeTextMaterial;
    @BindView(R.id.iv_lottie_frame) public ImageView ivLottieFrame;

    // ButterKnife Unbinder：onDestroy 解绑
    public Unbinder unbinder;
    /**
     * Registered for connectivity changes in initBindingAndReceiver and unregistered in onDestroy,
     * so the two calls must stay paired.
     */
    public NetworkChangeReceiver networkReceiver;
    public IntentFilter intentFilter;

    // ------------------------------------------------------------------------
    // 数据源/状态
    // ------------------------------------------------------------------------
    // picList：图片素材列表（用于 Lottie 中“图片占位”被替换）
    public ArrayList<AESrcBean> picList = new ArrayList<>();
    // originalTextList：从 lottie 文本解析到的原始文本（替换前）
    public ArrayList<AESrcBean> originalTextList = new ArrayList<>();
    // textList：用户编辑后的文本（替换后展示/替换时使用）
    public ArrayList<AESrcBean> textList = new ArrayList<>();

    // UI 选中状态索引
    public int selectedTextIndex = 0;
    /**
     * Index of the picture entry currently in status 1; a tap on another entry resets this one to
     * status 0.
     */
    public int selectedPicIndex = 0;
    /**
     * Set just before the text editor opens; onTextSubmitted replaces the textList entry at this
     * index.
     */
    public int textEditIndex;
    /**
     * picList slot that the picker result in onActivityResult overwrites.
     */
    public int replaceIndex;

    // videoPath：视频素材路径
    public String videoPath;
    // tempVideoPath：Lottie 逐帧渲染的中间文件（FFmpeg 需要二次处理）
    public String tempVideoPath;
    // resultVideoPath：最终导出视频路径
    public String resultVideoPath;

    // colorVideoPath / maskVideoPath：透明材质素材（色彩层/遮罩层）
    public String colorVideoPath;
    public String maskVideoPath;
    // lottieUrl：lottie 动画地址（解析与渲染依赖）
    public String lottieUrl;
    // bgUrl：背景图 URL（用于 FFmpeg 后处理）
    public String bgUrl;
    // bgmUrl：背景音乐 URL（用于导出合成音轨）
    public String bgmUrl;
    /**
     * Together with a non-empty bgUrl or bgmUrl, this selects the temporary render plus FFmpeg
     * pass instead of writing resultVideoPath directly.
     */
    public boolean isTransparentVideo;
    /**
     * Picture mode feeds Lottie image assets from picList and opens the picker for images; video
     * mode extracts frames from videoPath and opens it for videos.
     */
    public boolean isPic;
    /**
     * Read from the launch extras with a default of 0; used for the preview ratio, the recorder,
     * the frame extractor and the scaled background bitmap.
     */
    public int outputWidth;
    public int outputHeight;

    // ------------------------------------------------------------------------
    // 渲染相关（AE 逐帧渲染 + 视频输出）
    // ------------------------------------------------------------------------
    public RxFFmpegHand ffmpegHand;
    /**
     * Replaced with a new instance on every merge by startRecordingThread.
     */
    public LottieDrawable lottieDrawable;
    /**
     * Only created in video mode; onLoadingCancel can cancel only while it is non-null.
     */
    public VideoFrameExtractor frameExtractor;
    public ProgressDialog2 mergeDialog;
    public RecordingOperation recordingOperation;
    /**
     * Counts image asset requests in the current render, so it chooses the next picture; reset to
     * 0 before each render.
     */
    public int picIndex;
    public EditAdapter textAdapter;
    /**
     * Image asset ids of the composition, captured in prepareRecording and handed to the recorder
     * with the extracted frames.
     */
    public Set<String> layerNames;
    public CompositeDisposable pendingRequest;
    // textEditView 是通过 ViewStub inflate 的辅助编辑视图
    public TextEditView textEditView;
    public SourceAdapter picAdapter;

    /**
     * Extra keys here must match those read in readIntentExtras; this entry point passes a single
     * video path.
     */
    public static void launchWithVideo(Activity activity, String videoPath, String colorVideoPath, String maskVideoPath, String lottieUrl, boolean isTransparent, int width, int
            height, boolean isPic, String bgUrl, String bgmUrl) {
        Intent intent = new Intent(activity, AECompositeActivity.class);
        intent.putExtra("intent_data_video_path", videoPath);
        intent.putExtra("intent_data_color_video_path", colorVideoPath);
        intent.putExtra("intent_data_mask_video_path", maskVideoPath);
        intent.putExtra("intent_data_lottie_url", lottieUrl);
        intent.putExtra("intent_data_transparent_video", isTransparent);
        intent.putExtra("intent_data_video_width", width);
        intent.putExtra("intent_data_video_height", height);
        intent.putExtra("intent_data_is_pic", isPic);
        intent.putExtra("intent_bg_url", bgUrl);
        intent.putExtra("intent_bgm_url", bgmUrl);
        activity.startActivity(intent);
    }

    /**
     * No video path extra is set here, so videoPath stays null and the picture paths fill picList
     * instead.
     */
    public static void launchWithPics(Activity activity, ArrayList<String> picPathList, String colorVideoPath, String maskVideoPath, String lottieUrl,
                                      boolean isTransparent, int width, int height, boolean isPic, String bgUrl, String bgmUrl) {
        Intent intent = new Intent(activity, AECompositeActivity.class);
        intent.putStringArrayListExtra("intent_data_pic_path", picPathList);
        intent.putExtra("intent_data_color_video_path", colorVideoPath);
        intent.putExtra("intent_data_mask_video_path", maskVideoPath);
        intent.putExtra("intent_data_lottie_url", lottieUrl);
        intent.putExtra("intent_data_transparent_video", isTransparent);
        intent.putExtra("intent_data_video_width", width);
        intent.putExtra("intent_data_video_height", height);
        intent.putExtra("intent_bg_url", bgUrl);
        intent.putExtra("intent_bgm_url", bgmUrl);
        intent.putExtra("intent_data_is_pic", isPic);
        activity.startActivity(intent);
    }

    /**
     * Clears the held subscriptions while leaving the container usable; called from onDestroy.
     */
    public void disposeRequest() {
        if (pendingRequest != null) {
            pendingRequest.clear();
        }
    }


    @Override
    public void onDecodeStart() {
        // Posts to the UI thread, which creates the merge dialog on first use or resets and shows
        // it again.
        showLoadingDialogOnUi();
    }

    @Override
    public void onBegin() {
        Log.i("Tag", "onBegin----");
    }

    @Override
    public void onProgress(int progress, int total) {
        Log.i("Tag", "onProgress----" + progress);
        if (mergeDialog != null) {
            if (isTransparentVideo || !TextUtils.isEmpty(bgUrl) || !TextUtils.isEmpty(bgmUrl)) {
                // With post-processing, rendering fills only the first half of the bar. For
                // example, frame 30 of 60 gives (30*100/2)/60 = 25, and FFmpeg later covers 50 to
                // 100. Math.max keeps the bar at 1 or more for the first frames.
                mergeDialog.setProgress(Math.max((progress * 100 / 2) / total, 1));
            } else {
                // Direct output uses the whole bar: frame 30 of 60 gives 3000/60 = 50.
                mergeDialog.setProgress(Math.max((progress * 100) / total, 1));
            }
        }
    }

    @Override
    public void onEnd(int duration, String msg) {
        Log.i("Tag", "onEnd----");
        // Same condition that made prepareRecording render into tempVideoPath, so FFmpeg runs only
        // when there is an intermediate file to process.
        if (isTransparentVideo || !TextUtils.isEmpty(bgmUrl) || !TextUtils.isEmpty(bgUrl)) {
            //透明视频后期处理
            startFfmpegOnUiThread();
        } else runOnUiThread(() -> {
            if (mergeDialog != null) {
                mergeDialog.dismiss();
            }
            playResultVideo(resultVideoPath);
        });
    }


    // 后台线程中执行：
// 1) 解析 lottie 得到合成数据
// 2) 设置图片素材回调与文本替换
// 3) 创建 RecordingOperation，图片素材直接录制，视频素材先抽帧
    private void prepareRecording() {
        // Blocks on the network and shares the activity lock with the text thread, so whichever
        // thread runs second reuses the cached composition.
        LottieComposition aeComposition = loadComposition();
        if (aeComposition == null) {
            // 动画下载或解析失败：关闭进度框并提示
            runOnUiThread(() -> {
                if (mergeDialog != null) {
                    mergeDialog.dismiss();
                }
                ToastUtil.show(this, "模板加载失败");
            });
            return;
        }
        // Markers and frame ranges are only logged and do not affect rendering.
        List<Marker> markers = aeComposition.getMarkers();
        for (int i = 0; i < markers.size(); i++) {
            Log.i("asdadaa", "startFrame = " + markers.get(i).startFrame);
        }
        Log.i("asdadaa", "start frame = " + aeComposition.getStartFrame() +
              " end frame = " + aeComposition.getEndFrame() +
              "duration Frames  = " + aeComposition.getDurationFrames() +
              " duration = " + aeComposition.getDuration());
        // Kept for onDecodeComplete, which passes these layer names to the recording of extracted video
        // frames.
        layerNames = aeComposition.getImages().keySet();

        // duration（ms），转成 fps 用于输出视频的时间基
        float durationMill = aeComposition.getDuration();
        Log.i("Tag", "duration---" + durationMill);
        // Frames per second are derived from duration frames over seconds. For example, 90 frames
        // over 3000 ms gives 90 / 3.0 = 30. The int cast truncates, so 100 frames over 3000 ms
        // gives 33.
        int fps = (int) (aeComposition.getDurationFrames() / (durationMill / 1000f));

        // The composition is set before the image and text delegates are attached, so they apply
        // to this template.
        lottieDrawable.setComposition(aeComposition);

        // Lottie calls this delegate for each image asset it needs; in picture mode every call
        // consumes the next picList entry.
        lottieDrawable.setImageAssetDelegate(asset -> createFrameBitmap(asset));
        TextDelegate replacer = new TextDelegate(lottieDrawable);
        // textList is index-aligned with originalTextList. It starts as a copy of it, and edits
        // only replace entries with set, so get(i) pairs each original text with its current
        // value. The text thread fills both lists under the same lock, so they are read here
        // either both empty or both complete.
        synchronized (this) {
            // If the text thread has not finished yet, both lists are empty and no text delegate
            // is set, so this render keeps the template's own text.
            if (originalTextList.size() > 0) {
                for (int i = 0; i < originalTextList.size(); i++) {
                    // 参数：原始搜索文本 -> 用户输入的替换文本
                    replacer.setText(originalTextList.get(i).getSrc(), textList.get(i).getSrc());
                    Log.i("Tag", originalTextList.get(i) + "-----" + textList.get(i));
                }
                lottieDrawable.setTextDelegate(replacer);
            }
        }
        // Without transparency, a background or music, the recorder writes straight to the final
        // path and onEnd plays it.
        if (!isTransparentVideo && TextUtils.isEmpty(bgUrl) && TextUtils.isEmpty(bgmUrl)) {
            resultVideoPath = createOutputPath(".mp4");
            File resultVideoFile = new File(resultVideoPath);
            recordingOperation = new RecordingOperation(new Recorder(resultVideoFile, outputWidth, outputHeight, 5, fps), new FrameCreator(lottieDrawable, outputWidth),
                    this);
        } else {
            // Intermediate renders go to an "ae" folder in the app's external files directory;
            // mkdir creates only this one level.
            String aePath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "ae";
            File aeDir = new File(aePath);
            if (!aeDir.exists()) {
                aeDir.mkdir();
            }
            // Named by the current time in milliseconds, so each merge writes a new intermediate
            // file.
            tempVideoPath = aePath + File.separator + System.currentTimeMillis() + ".mp4";
            File outputVideoFile = new File(tempVideoPath);
            // 逐帧渲染输出到中间文件 outputVideoFile
            recordingOperation = new RecordingOperation(new Recorder(outputVideoFile, outputWidth, outputHeight, 5, fps), new FrameCreator(lottieDrawable,
                    outputWidth), this);
        }
        // Picture mode starts recording at once. Video mode first extracts frames, and recording
        // starts later in onDecodeComplete.
        if (isPic) {
            // Pictures are already available through the asset delegate, so recording starts with
            // only the preview ImageView.
            recordingOperation.start(ivLottieFrame);
        } else {
            //视频抽帧
            extractFrames(videoPath, outputWidth, outputHeight);
        }
    }

    /**
     * 图片素材回调：
     *
     * 1) 图片合成：依次取 picList 中的图片，按素材尺寸 centerCrop
     * 2) 视频合成：返回缩放到视频尺寸的固定背景图
     */
    private Bitmap createFrameBitmap(LottieImageAsset asset) {
        if (isPic) {
            //图片合成
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = false;
            // Incremented before the read, so the first call reads index 0 and the n-th call reads
            // index n-1.
            picIndex++;
            Bitmap bitmap = BitmapFactory.decodeFile(picList.get(picIndex - 1).getSrc(), opts);
            // Each picture is cropped from its centre to the size the template declares for that
            // asset.
            return BitmapUtil.centerCropBitmap(bitmap, asset.getWidth(), asset.getHeight());
        } else {
            // Video mode returns the bundled background resource scaled to the output size; it is
            // decoded again on each call.
            return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_pink, null), outputWidth, outputHeight, true);
        }
    }

    @Override
    public void onFrameCount(int frame) {
        Log.i("Tag", "运行中----" + frame);
    }

    @Override
    public void onError(Throwable e) {
        // Runs on the UI thread: it closes the merge dialog and shows the error message in a
        // toast.
        runOnUiThread(() -> {
            if (mergeDialog != null) {
                mergeDialog.dismiss();
            }
            ToastUtil.show(this, "视频抽帧失败---" + e.getMessage());
        });
    }

    @Override
    public void onDecodeComplete(ArrayList<Bitmap> videoFrames) {
        // Relabels the dialog, because the rest of the bar now tracks recording of the extracted
        // frames.
        if (mergeDialog != null) {
            mergeDialog.setMessage("合成视频中");
        }
        try {
            // Uses the RecordingOperation and layerNames prepared on the recording thread before
            // extraction began. An exception here is only printed, so the dialog stays open.
            recordingOperation.start(ivLottieFrame, videoFrames, layerNames);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("RestrictedApi")
    public final void startRecordingThread() {
        // A fresh Lottie drawable and picIndex = 0 on every merge, so a re-render starts from the
        // first picture with the current text values.
        lottieDrawable = new LottieDrawable();
        this.picIndex = 0;
        // Loading and rendering block, so prepareRecording runs off the UI thread.
        new Thread(this::prepareRecording).start();
    }


    private void runFfmpegComposite() {
    // tempVideoPath：逐帧渲染输出的中间视频
        ffmpegHand = new RxFFmpegHand(new RxFFmpegHand.OnStatusChangedListener() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onContinue() {
            }

            @Override
            public void onProgress(int progress, int progressTime) {
                Log.i("Tag", "onProgress----" + progress);
                if (mergeDialog != null) {
                    // FFmpeg progress fills the second half of the bar: 40 gives 40/2 + 50 = 70,
                    // and 100 gives 100.
                    mergeDialog.setProgress((progress / 2) + 50);
                }
            }

            @Override
            public void onError(String errorMsg) {
                Log.i("Tag", "errMsg = " + errorMsg);
                // The toast shows the FFmpeg message, and both the merge dialog and the base
                // loading dialog are closed.
                ToastUtil.show(AECompositeActivity.this, "出现错误---" + errorMsg);
                if (mergeDialog != null) {
                    mergeDialog.dismiss();
                }
                dismissLoadingDialog();
            }

            @Override
            public void onComplete() {
                Log.i("Tag", "onComplete");
                if (mergeDialog != null) {
                    // Marks the dialog complete before closing it, then plays the new file in a
                    // loop and records the completion event.
                    mergeDialog.showComplete();
                    mergeDialog.dismiss();
                }
                dismissLoadingDialog();
                playResultVideo(resultVideoPath);
                Analytics.onEvent("ae_complete");
                Log.i("Tag", "resultVideoPath = " + resultVideoPath);
            }

        });

        // FFmpeg 命令由 FFmpegUtil 拼装
        resultVideoPath = createOutputPath(".mp4");
        Log.i("Tag", "generateTransparent---tempVideoPath = " + tempVideoPath + "  maskVideoPath = " + maskVideoPath + "    colorVideoPath = " + colorVideoPath + 
            "    bgUrl = " + bgUrl + "    bgmUrl = " + bgmUrl + "   resultVideoPath = " + resultVideoPath);

        // The command combines the intermediate render with the mask, colour layer, background and
        // music.
        ffmpegHand.executeFFmpegCmd(FFmpegUtil.composeTemplateVideo(tempVideoPath, maskVideoPath, colorVideoPath, bgUrl, bgmUrl, resultVideoPath));
    }

    public void initBindingAndReceiver() {
        initStatusBar();

        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkChangeReceiver();
        // Registration here is matched by unregisterReceiver in onDestroy.
        registerReceiver(networkReceiver, intentFilter);

        // Sets the status bar colour again after initStatusBar has already set it.
        StatusBarUtils.setColor(this, Color.parseColor("#ffffff"));
    }

    /**
     * 初始化状态栏
     */
    public void initStatusBar() {
        // Title bar padding is applied only when the layout contains tool_bar.
        ImmersionBar.with(this).init();
        View toolBarView = findViewById(R.id.tool_bar);
        if (toolBarView != null) {
            ImmersionBar.setTitleBar(this, toolBarView);
        }
        StatusBarUtils.setColor(this, Color.parseColor("#ffffff"));
    }


    /**
     * Lottie 中的文本：
// - 这里把不包含“.”的文本作为可编辑文本
//
// originalTextList：原始文本作为“搜索键”
// textList：用户编辑后的值（替换时会用到）
     */
    public final void loadTextMaterialsAsync() {
        // loadComposition blocks, so text parsing runs on its own thread.
        new Thread(this::loadTextMaterials).start();
    }

    public final void setupVideoRatio() {
        // 视频预览使用动态比率（根据视频尺寸调整播放器比例）
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) videoView.getLayoutParams();
        // The player keeps the output aspect ratio; for example, 720 by 1280 gives "720:1280".
        params.dimensionRatio = outputWidth + ":" + outputHeight;
        videoView.requestLayout();
        // When the player asks for a merge, a new render starts with the current pictures and
        // text.
        videoView.setMergeListener(() -> {
            startMerge();
        });
    }

    public final void initViews() {
        // 1) 读取入参 + 构建 picList
        readIntentExtras();
        setupVideoRatio();
        rvAeVideoMaterial.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // 2) 构建 picAdapter：
// - picList 非空：用 SourceAdapter(List) 展示素材
// - picList 为空：只给一个 videoPath
        if (picList.size() > 0) {
            picAdapter = new SourceAdapter(this, picList);
        } else {
            picAdapter = new SourceAdapter(this, videoPath);
        }
        rvAeTextMaterial.addItemDecoration(new OffsetDecoration(5, 5, 0, 0));
        rvAeVideoMaterial.addItemDecoration(new OffsetDecoration(10, 10, 0, 0));
        rvAeVideoMaterial.setAdapter(picAdapter);
        picAdapter.setOnItemClickListener((position) -> onPicItemClick(position));
        showLoadingDialogOnUi();
        // mergeDialog is already set here because initViews runs on the UI thread, where
        // runOnUiThread runs its action immediately.
        mergeDialog.setMessage("正在合成视频");
        // The first render starts as soon as the screen opens, before any edits are made.
        startRecordingThread();
    }

    /**
     * 读取页面入参：
// - 视频素材：videoPath
// - 图片素材：extra 中存了多图路径列表 intent_data_pic_path
// - lottie：lottieUrl
     */
    public final void readIntentExtras() {
        Intent intent = getIntent();
        videoPath = intent.getStringExtra("intent_data_video_path");
        // Uses the field's current value, false on a fresh instance, as the default.
        isPic = intent.getBooleanExtra("intent_data_is_pic", isPic);
        if (isPic) {
            //图片合成
            ArrayList<String> picPathList = intent.getStringArrayListExtra("intent_data_pic_path");
            if (picPathList != null) {
                for (String pic : picPathList) {
                    picList.add(new AESrcBean(pic));
                }
            }
        } else {
            //视频合成
            picList.add(new AESrcBean(videoPath));
        }
        lottieUrl = intent.getStringExtra("intent_data_lottie_url");
        colorVideoPath = intent.getStringExtra("intent_data_color_video_path");
        maskVideoPath = intent.getStringExtra("intent_data_mask_video_path");
        bgmUrl = intent.getStringExtra("intent_bgm_url");
        bgUrl = intent.getStringExtra("intent_bg_url");
        isTransparentVideo = intent.getBooleanExtra("intent_data_transparent_video", false);
        // Both sizes default to 0 when the extra is absent.
        outputWidth = intent.getIntExtra("intent_data_video_width", 0);
        outputHeight = intent.getIntExtra("intent_data_video_height", 0);
        Log.i("Tag", "picPathList =    colorVideoPath = " + colorVideoPath + "  maskVideoPath = " + maskVideoPath + "  lottieUrl = " + lottieUrl + 
            "  isTransparentVideo = " + isTransparentVideo + "   videoWidth = " + outputWidth + "   videoHeight = " + outputHeight + "   videoPath = " + videoPath);
    }

    @OnClick({R.id.tv_save, R.id.function_iv_back})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_save) {
            //保存结果视频
            ToastUtils.showShort("已经保存到" + resultVideoPath);
            // Asks the media store to index the saved file.
            FileUtil.notifyMediaFresh(resultVideoPath);
            //保存对象到数据库
            String name = FileUtil.getFileName(resultVideoPath);
            // Requires a "." in the file name. resultVideoPath comes from createOutputPath
            // with the ".mp4" suffix.
            String shortName = name.substring(0, name.lastIndexOf("."));
            // Records the path, the file size, the current time and the name without its
            // extension; for example, "clip.mp4" gives "clip".
            VideoInfoEntity videoInfoEntity = new VideoInfoEntity(0L, resultVideoPath, FileUtil.getFileSize(new File(resultVideoPath)), "", System.currentTimeMillis
                    (), shortName, "");
            VideoInfoRepository.INSTANCE.put(videoInfoEntity);

            //发送Rxbus的事件
            RxBus.getDefault().post(new SaveVideoEvent());
            finish();
        } else if (id == R.id.function_iv_back) {
            finish();
        }
    }

    /**
     * 视频素材点击
     */
    private void onPicItemClick(int position) {
        // The first tap on an entry (status 0) selects it and resets the previous one. A tap on
        // the selected entry (status 1) sets status 2 and starts replacement. Taps on status 2 do
        // nothing.
        if (picList.get(position).getStatus() == 0) {
            picList.get(selectedPicIndex).setStatus(0);
            picList.get(position).setStatus(1);
            selectedPicIndex = position;
            picAdapter.notifyDataSetChanged();
        } else if (picList.get(position).getStatus() == 1) {
            picList.get(position).setStatus(2);
            replaceIndex = position;
            requestStoragePermission();
        }
    }

    /**
     * 申请存储权限，全部授予后打开素材选择
     */
    public void requestStoragePermission() {
        // Stops when the manager permission check fails, so the picker cannot open.
        if (!CommonUtil.checkManagerPermission(this)) {
            return;
        }
        // The permission result goes to a callback that receives this activity.
        XXPermissions.with(this).permission(CommonUtil.getStoragePermissionGroup()).request(new CompositePermissionCallback(this));
    }

    public void openPickerIfGranted(List<String> permission, boolean all) {
        // The picker opens only when every requested permission was granted.
        if (all) {
            openMediaPicker();
        }
    }

    public void openMediaPicker() {
        //1图片  2视频
        PictureSelectionModel pickerBuilder = PictureSelector.create(this).openGallery((isPic) ? 1 : 2);

        // Exactly one item must be picked, which onActivityResult relies on when it reads index 0.
        pickerBuilder.setImageEngine(GlideImageLoader.getInstance()).setImageSpanCount(4).setMaxSelectNum(1)
                .setMinSelectNum(1).setSelectionMode(2)
                .isDisplayCamera(true).isPreviewImage(false).isPreviewZoomEffect(false).isPreviewVideo(false);
        // The request code 1023 is matched in onActivityResult.
        pickerBuilder.forResult(1023);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves every list and path unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 1023) {
            if (data != null) {
                LocalMedia mediaItem = PictureSelector.obtainSelectorList(data).get(0);
                picList.set(replaceIndex, new AESrcBean(mediaItem.getRealPath()));
                // videoPath also moves to the pick, so the next video-mode merge extracts frames
                // from the new file.
                videoPath = mediaItem.getRealPath();
                selectedPicIndex = 0;
                picAdapter.notifyItemChanged(replaceIndex);
                // Shows the new media as the poster and flags the player so the template is merged
                // again.
                showPosterImage(mediaItem.getRealPath());
            }
        }
    }

    //合成
    private void startMerge() {
        // Repeats the last steps of initViews: show or reset the dialog, relabel it, then render
        // again on a new thread.
        showLoadingDialogOnUi();
        mergeDialog.setMessage("正在合成视频");
        startRecordingThread();
    }

    private void onLoadingCancel(View view) {
        // Only frame extraction can be cancelled; in picture mode this does nothing and the dialog
        // stays open.
        if (frameExtractor != null){
            frameExtractor.cancel();
            mergeDialog.dismiss();
        }
    }

    public final void showLoadingDialogOnUi() {
        runOnUiThread(this::showMergeDialog);
    }

    private void showMergeDialog() {
        // One dialog is reused across merges; later merges reset its state instead of creating a
        // new one.
        if (mergeDialog == null) {
            mergeDialog = new ProgressDialog2(this, this::onLoadingCancel);
        } else {
            mergeDialog.reset();
        }
        if (!mergeDialog.isShowing())
            mergeDialog.show();
    }

    /**
     * The text and recording threads load the same URL; one at a time, so the second one takes the
     * cached composition instead of downloading into the same cache file.
     */
    private synchronized LottieComposition loadComposition() {
        // fromUrlSync downloads and parses on the calling thread; getValue is null when loading
        // fails, which both callers check.
        return LottieCompositionFactory.fromUrlSync(this, lottieUrl).getValue();
    }

    private void loadTextMaterials() {
        LottieComposition aeComposition = loadComposition();
        if (aeComposition != null) {
            synchronized (this) {
                // Each layer's string form is a candidate; entries without a "." are trimmed and
                // kept as editable text keys.
                for (Object layer : aeComposition.getLayers()) {
                    String text = layer.toString();
                    if (!text.contains(".")) {
                        //不包含.的字符串
                        originalTextList.add(new AESrcBean(text.trim()));
                    }
                }
                //拷贝出ArrayList
                textList.addAll(originalTextList);
            }

            // Adapter and tab changes must happen on the UI thread.
            runOnUiThread(() -> {
            if (textList.size() > 0) {
                textAdapter = new EditAdapter(this, textList);
                rvAeTextMaterial.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                rvAeTextMaterial.addItemDecoration(new OffsetDecoration(5, 5, 0, 0));
                rvAeTextMaterial.setAdapter(textAdapter);
                textAdapter.setOnItemClickListener((position) -> onTextItemClick(position));
            } else {
                // Without editable text, the second tab, "文本编辑", is removed.
                videoEditLayout.removeTabAt(1);
            }
            });
        }
    }

    /**
     * 文本素材点击
     */
    private void onTextItemClick(int position) {
        // Same status cycle as the picture list: the first tap selects and a second tap on the
        // selected entry opens the editor.
        if (textList.get(position).getStatus() == 0) {
            textList.get(selectedTextIndex).setStatus(0);
            textList.get(position).setStatus(1);
            selectedTextIndex = position;
            textAdapter.notifyDataSetChanged();
        } else if (textList.get(position).getStatus() == 1) {
            textList.get(position).setStatus(2);
            textEditIndex = position;
            showTextEditor();
        }
    }

    /**
     * 用户编辑后点了“完成/提交”时：
// - 用输入框返回的新文本替换 textList 对应项（用于后续帧渲染替换）
// - 再调用 showPosterImage 显示封面，等待重新合成
     */
    public final void showTextEditor() {
        if (textEditView == null) {
            ViewStub viewStub = findViewById(R.id.view_text_edit_stub);
            // A ViewStub inflates only once, so the editor view is kept and reused on later edits.
            textEditView = (TextEditView) viewStub.inflate();
            textEditView.setTextEditListener(new TextEditView.TextEditListener() {
                @Override
                public void onTextSubmitted(String text) {
                    // 输入框回调：替换在 textList（后续帧渲染会用它来替换文本）
                    selectedTextIndex = 0;
                    textList.get(textEditIndex).setStatus(0);
                    textAdapter.notifyDataSetChanged();
                    // A new bean replaces the entry, leaving the shared original untouched, so the
                    // next render maps the original key to this text.
                    textList.set(textEditIndex, new AESrcBean(text));
                    textAdapter.notifyItemChanged(textEditIndex);
                    // The current result video serves as the poster while the player waits for a
                    // new merge.
                    showPosterImage(resultVideoPath);
                }

                @Override
                public void onEditShown() {

                }

                @Override
                public void onEditHidden() {

                }
            });
            textEditView.bindViews();
        }
        // Opens the editor prefilled with the entry's current text.
        textEditView.show(this, textList.get(textEditIndex).getSrc());
    }

    /**
     * 键盘高度变化
     */
    @Override
    public void onKeyboardHeightChanged(int height) {
        if (textEditView != null) {
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The editor fills the space above the keyboard; for example, a screen height of 2340
            // and a keyboard of 900 leave 1440.
            params.height = ScreenUtils.getScreenHeight(App.instance) - height;
            textEditView.setLayoutParams(params);
        }
    }

    /**
     * 隐藏键盘
     */
    @Override
    public void onKeyboardHidden(int height) {
        if (textEditView != null && textEditView.getVisibility() == View.VISIBLE) {
            // Closing the keyboard submits the visible editor's text, so an edit is applied
            // without a separate confirm.
            textEditView.submit(this);
        }
    }

    public final void showPosterImage(String path) {
        // Stops any playing result before showing a still image and flagging that a merge is
        // needed.
        BaseJzvd.releaseAllVideos();
        videoView.posterImageView.setVisibility(View.VISIBLE);
        Glide.with(this).asBitmap().load(path).into(videoView.posterImageView);
        videoView.resetProgressAndTime();
        videoView.setNeedMerge(true);
    }

    /**
     * 对需要合成的视频进行抽帧处理，格式是jpeg
     */
    public final void extractFrames(String inputPath, int outputWidth, int outputHeight) {
        // The extractor fills this list and returns it in onDecodeComplete.
        ArrayList<Bitmap> videoFrames = new ArrayList<>();
        frameExtractor = new VideoFrameExtractor();
        frameExtractor.setListener(this);
        try {
            // Frames are extracted as JPEG at the output size into "AAA" under external storage.
            // The collected bitmaps arrive in onDecodeComplete.
            String outputPath = Environment.getExternalStorageDirectory() + "/AAA";
            frameExtractor.configure(outputPath, ColorFormat.JPEG, outputWidth, outputHeight);
            frameExtractor.startDecoding(inputPath, videoFrames);
        } catch (Throwable throwable) {
            // A setup failure is only printed, and the dialog shown by onDecodeStart or the merge
            // stays open.
            throwable.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // When the player handles back itself, the activity stays open.
        if (BaseJzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aecomposite_activity);
        // Lets this activity receive keyboard height and hide events for the text editor.
        KeyboardHelper.register(this, this);
        unbinder = ButterKnife.bind(this);

        // Tab 0 shows the picture list and tab 1 the text list; loadTextMaterials removes tab 1
        // when there is no text.
        videoEditLayout.addTab(videoEditLayout.newTab().setText("视频编辑"), true);
        videoEditLayout.addTab(videoEditLayout.newTab().setText("文本编辑"));

        initBindingAndReceiver();
        // initViews starts the first render before the text thread below starts, so that render
        // may run without text replacements.
        initViews();
        loadTextMaterialsAsync();

        videoEditLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // INVISIBLE keeps both lists' layout space, so switching tabs does not shift the
                // player.
                if (videoEditLayout.getSelectedTabPosition() == 0) {
                    rvAeTextMaterial.setVisibility(View.INVISIBLE);
                    rvAeVideoMaterial.setVisibility(View.VISIBLE);
                } else {
                    rvAeTextMaterial.setVisibility(View.VISIBLE);
                    rvAeVideoMaterial.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void onDestroy() {
        // Player release, view unbinding, receiver removal and subscription clearing all happen
        // before the base class is destroyed.
        BaseJzvd.releaseAllVideos();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        unregisterReceiver(networkReceiver);
        disposeRequest();
        super.onDestroy();
    }

    public void playResultVideo(String resultVideoPath) {
        JZDataSource dataSource = new JZDataSource(resultVideoPath, "");
        // The result loops, and the merge flag is cleared until the next edit sets it again.
        dataSource.looping = true;
        videoView.setUp(dataSource, BaseJzvd.SCREEN_NORMAL);
        videoView.startVideo();
        videoView.setNeedMerge(false);
    }

    /**
     * 在 UI 线程执行 runFfmpegComposite
     */
    public final void startFfmpegOnUiThread() {
        // FFmpeg is started from the UI thread, because onEnd may be called on the recording
        // thread.
        runOnUiThread(this::runFfmpegComposite);
    }
}
