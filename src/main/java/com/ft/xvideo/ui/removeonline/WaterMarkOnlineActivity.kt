/*
 * Turns a short-video share link into a downloadable, watermark-free result and saves it to the
 * camera directory. A link arrives from the parse button, from a ParseUrlEvent on RxBus, or from
 * the clipboard check in onResume, which offers it through VideoUrlDialog. handleShareLink may
 * first require a reward ad, and onRewardVerified plus onResume then resume the parse. startParse
 * then asks WaterMarkUtils to resolve the link and shows a playable video or a pager of photos.
 * Saving follows one of three paths: photos through Glide file preloads and ImageSaveListener,
 * plain videos through okdownload and VideoDownloadListener, or m3u8 streams through FFmpeg. Every
 * path ends in copyFile, and shared fields such as isSaving, videoInfo, picUrls and the companion
 * parseCount coordinate these steps.
 */
package com.ft.xvideo.ui.removeonline

import android.app.ProgressDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager

import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd

import app.ads.mediation.NativeAdLoader
import app.ads.mediation.RewardAdLoader
import app.task.AdEventListener
import app.channel.ChannelHolder
import app.core.stats.event.Analytics
import app.common.base.util.ChannelProvider
import app.screen.DisplayUtils
import app.core.common.util.SpUtils
import app.screen.ScreenUtils
import app.video.activity.AdActivity
import app.adapter.ImagePagerAdapter
import app.rxbus.RxBus
import app.db.video.VideoInfoRepository
import app.dialog.ConfirmDialog2
import app.dialog.VipDialog
import app.dialog2.VideoUrlDialog
import app.listener.ResultCallback
import com.blankj.utilcode.util.EncryptUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ft.xvideo.R
import com.ft.xvideo.event.ParseUrlEvent
import com.ft.xvideo.event.SaveVideoEvent
import com.ft.xvideo.event.UpdateUrlEvent
import com.ft.xvideo.handler.RxFFmpegHand
import com.ft.xvideo.model.VideoInfo
import com.ft.xvideo.objectbox.entity.VideoInfoEntity
import com.ft.xvideo.ui.TutorialListActivity
import com.ft.xvideo.utils.ADSwitcher
import com.ft.xvideo.utils.CommonUtil
import com.ft.xvideo.utils.FFmpegUtil
import com.ft.xvideo.utils.FileUtil
import com.ft.xvideo.utils.HttpUtils
import com.ft.xvideo.utils.LogUtils
import com.ft.xvideo.utils.SimpleDownloadListener
import com.ft.xvideo.utils.TaskUtils
import com.ft.xvideo.utils.TimeUtil
import com.ft.xvideo.utils.ToastUtils
import com.ft.xvideo.utils.UIUtils
import com.ft.xvideo.utils.WaterMarkUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.viewpagerindicator.LinePageIndicator
import com.wangniu.videodownload.api.bean.VideoParseResp

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PathUtils

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import jonathanfinerty.once.Once

import java.io.File
import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlin.jvm.internal.Ref

/**
 * 去水印功能类
 */
class WaterMarkOnlineActivity : AdActivity() {

    /**
     * Assigned only on the video paths, by the plain-download branch of saveVideoOrPhotos or by
     * the m3u8 handler's onBegin. It is read by copyFile for non-photo copies and by
     * VideoDownloadListener.
     */
    private lateinit var downloadDialog: ProgressDialog

    /**
     * These views are looked up once in onCreate. showVideoResult and showPhotoResult toggle them
     * so that exactly one of the video and photo result layouts is visible, while the empty, tip
     * and download layouts are hidden.
     */
    private var emptyLayout: ViewGroup? = null
    private var tipLayout: ViewGroup? = null
    private var resultLayout: ViewGroup? = null
    private var downloadLayout: ViewGroup? = null
    private var videoResultLayout: ViewGroup? = null
    private var photoResultLayout: ViewGroup? = null
    private var videoPlayer: JzvdStd? = null
    private var photoPager: ViewPager? = null
    private var hintText: TextView? = null
    private var pasteButton: TextView? = null
    private var parseButton: TextView? = null
    private var etUrl: EditText? = null

    /**
     * Replaced with a new handler on every m3u8 save, so its listener always refers to that save's
     * url and path.
     */
    private lateinit var ffmpegHandler: RxFFmpegHand
    /**
     * Recreated on each startParse call and dismissed by whichever parse callback runs.
     */
    private lateinit var parseDialog: ProgressDialog

    /**
     * Set only by showVideoResult. The paste button copies its url, and saveVideoOrPhotos
     * downloads it when picUrls is null.
     */
    private var videoInfo: VideoInfo? = null
    /**
     * Non-null only after a photo result. startParse clears and nulls it on every successful
     * parse, and saveVideoOrPhotos checks it before videoInfo.
     */
    private var picUrls: MutableList<String>? = null

    //rewarded ad
    private var rewardAd: RewardAdLoader? = null
    /**
     * Set true only by onRewardVerified. startParse and both of its callbacks reset it, so each
     * reward drives at most one parse from onResume.
     */
    private var adUnlocked = false
    /**
     * The last link handed to handleShareLink. onResume parses it after a reward and uses it to
     * avoid offering the same clipboard link twice.
     */
    private var lastShareUrl: String? = null
    private var urlDialog: VideoUrlDialog? = null//剪贴板解析结果
    private var tutorialBanner: ImageView? = null

    //banner 广告
    private var bannerAd: NativeAdLoader? = null
    /**
     * True from the start of a save until its listener or FFmpeg callback finishes. While it is
     * set, onResume neither dismisses the loading dialog nor inspects the clipboard.
     */
    private var isSaving = false
    private var parseFailed = false
    private var pendingRunnable: Runnable? = null
    /**
     * Created when the activity is constructed, so it posts to the main looper;
     * cancelPendingRunnable removes from it.
     */
    private val handler = Handler()

    /**
     * A no-op callback for scanMediaFile, because the scan result is not needed.
     */
    object EmptyScanListener : MediaScannerConnection.OnScanCompletedListener {
        override fun onScanCompleted(path: String?, uri: Uri?) {

        }
    }
    /**
     * 检测剪贴板是否有链接
     */
    override fun onResume() {
        // Closes any loading dialog left by the reward-ad callbacks when the user returns. During
        // a photo save the dialog must stay open until ImageSaveListener has counted every image.
        super.onResume()
        if (!isSaving) {
            dismissLoadingDialog()
        }

        // adUnlocked is set by the reward ad's onRewardVerified() callback, so returning from the ad resumes
        // the parse of lastShareUrl. On the first unlock the confirm dialog must be acknowledged
        // before parsing. On the second unlock the time is recorded and a popup is shown, and then
        // the parse starts straight away.
        if (adUnlocked) {
            //统计
            parseCount++
            if (parseCount == 2) {
                SpUtils.getInstance().put("parse_video", System.currentTimeMillis())
                val contentView = View.inflate(this, R.layout.popup_mine_gift_cash_sign_remove_mark_four, null)
                // The popup uses blankj's ToastUtils with a custom inflated view rather than the
                // app's own ToastUtils text toast.
                com.blankj.utilcode.util.ToastUtils.make().show(contentView)
            }
            if (parseCount == 1) {
                val dialog = ConfirmDialog2(this, Gravity.CENTER)
                dialog.setMessage("再次观看广告，解锁本功能今日畅用")
                dialog.setConfirmText("我知道了")
                dialog.setCallback(object : ConfirmDialog2.ConfirmCallback {
                    override fun onConfirm() {
                        lastShareUrl?.let {
                            startParse(it)
                        }
                    }
                })
                // With the cancel button hidden, parsing after the first unlock waits for the
                // confirm button.
                dialog.hideCancelButton()
                dialog.show()
            } else {
                lastShareUrl?.let {
                    startParse(it)
                }
            }
        }
        if (!isSaving) {
            // The read is delayed by one second so the window has input focus first, because
            // recent Android versions return no clipboard data to an app without focus.
            AndroidSchedulers.mainThread().scheduleDirect({
                val clipboard = readClipboardText()
                // Only text that isShortVideoUrl accepts is copied into the field and offered.
                if (clipboard != null && WaterMarkUtils.isShortVideoUrl(clipboard)) {
                    etUrl?.setText(clipboard)
                    val url = HttpUtils.getCompleteUrl(clipboard)
                    // The comparison uses the completed URL. A clipboard link equal to the one
                    // just parsed is not offered again, so returning after a parse does not reopen
                    // the dialog.
                    if (lastShareUrl.isNullOrEmpty() || !lastShareUrl.equals(url)) {
                        if (urlDialog == null) {
                            urlDialog = VideoUrlDialog()
                        }
                        // If the dialog is already attached, it receives the new URL through
                        // UpdateUrlEvent. Otherwise the URL is passed as the EXTRA_URL argument
                        // before showing.
                        if (urlDialog?.isAdded == true) {
                            RxBus.getDefault().post(UpdateUrlEvent(url))
                        } else {
                            val bundle = Bundle()
                            bundle.putString("EXTRA_URL", url)
                            urlDialog?.arguments = bundle
                            // showNow commits immediately and can throw IllegalStateException
                            // after the state has been saved. Any throwable is swallowed so
                            // onResume still completes.
                            try {
                                urlDialog?.showNow(supportFragmentManager, VideoUrlDialog::class.java.simpleName)
                            } catch (ignore: Throwable) {

                            }
                        }
                    }
                }
            }, 1000, TimeUnit.MILLISECONDS)
        }
    }

    public override fun onDestroy() {
        // Pending callbacks are removed before the activity is torn down, and both ad loaders are
        // released after it.
        cancelPendingRunnable()
        super.onDestroy()
        bannerAd?.destroy()
        rewardAd?.destroy()
    }

    override fun onPause() {
        super.onPause()
        // Stops every JZ player when the page leaves the foreground, so video playback does not
        // continue in the background.
        Jzvd.releaseAllVideos()
    }

    /**
     * Throttle key shared by the parse button and ParseUrlEvent, so a request from either source
     * within five seconds of an accepted one is refused.
     */
    private val onceKey = "REST_LOAD"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_water_mark_online)
        setStatusBarTransparent()

        Analytics.onEvent("remove_mark_online")
        val titleLayout = findViewById<RelativeLayout>(R.id.watermark_online_layout_title)
        // The status bar was made transparent, so the title is pushed down by the status bar
        // height to avoid sitting under it.
        val params = titleLayout.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = UIUtils.getStatusBarHeight(this).toInt()
        titleLayout.requestLayout()

        etUrl = findViewById(R.id.watermark_et)
        parseButton = findViewById(R.id.watermark_parse)
        videoPlayer = findViewById(R.id.watermark_progress_video)
        resultLayout = findViewById(R.id.watermark_result_layout)
        videoResultLayout = findViewById(R.id.watermark_result_video_layout)
        photoResultLayout = findViewById(R.id.watermark_result_photo_layout)
        emptyLayout = findViewById(R.id.watermark_empty_layout)
        tipLayout = findViewById(R.id.watermark_tip_layout)
        hintText = findViewById(R.id.watermark_hint_text)
        pasteButton = findViewById(R.id.watermark_paste)
        downloadLayout = findViewById(R.id.watermark_download_layout)
        photoPager = findViewById(R.id.watermark_photo_pager)

        // The hint and copy-link views stay hidden until a result is shown.
        hintText?.visibility = View.GONE
        pasteButton?.visibility = View.GONE


        //解析
        parseButton?.setOnClickListener { v ->
            hideSoftKeyboard()
            Analytics.onEvent("link_parse_do_parse_click")
            // getCompleteUrl is applied to whatever the user typed. An empty result is rejected
            // later, in handleShareLink.
            val url = HttpUtils.getCompleteUrl(etUrl!!.text.toString())
            //防连击
            if (Once.beenDone(TimeUnit.SECONDS, 5, onceKey)) {
                ToastUtils.showShort("操作太快，请稍候再试")
            } else {
                Once.markDone(onceKey)
                handleShareLink(url)
            }
            Analytics.onEvent("remove_online_get_video")
        }
        findViewById<ImageView>(R.id.watermark_online_layout_iv_back)?.setOnClickListener {
            Analytics.onEvent("remove_online_page_back")
            finish()
        }
        //复制链接地址
        pasteButton?.setOnClickListener {
            //链接地址复制
            Analytics.onEvent("video_paste")
            // Copies the resolved video URL, not the share link, and does nothing until a video
            // result exists.
            videoInfo?.let {
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val label = "Label"
                val text = it.url
                clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
                Toast.makeText(this, R.string.copy_success, Toast.LENGTH_LONG).show()
            }
        }
        //保存视频
        findViewById<TextView>(R.id.watermark_video_save)?.setOnClickListener {
            Analytics.onEvent("remove_online_save_result")
            // If the manager-permission check fails, saving stops. The storage permissions must
            // then all be granted, because a partial grant is treated as a failure.
            if (!CommonUtil.checkManagerPermission(this)) {
                return@setOnClickListener
            }
            XXPermissions.with(this)
                .permission(CommonUtil.getStoragePermissionGroup())
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: List<String>, isAllGranted: Boolean) {
                        if (isAllGranted) {
                            saveVideoOrPhotos()
                        } else {
                            //权限不足
                            Analytics.onEvent("video_save_failed")
                            Toast.makeText(this@WaterMarkOnlineActivity, "没有存储权限，无法下载视频", Toast.LENGTH_SHORT).show()
                        }
                    }

                })

        }
        //接收粘贴板更新事件
        val parseUrlEvents: Disposable = RxBus.getDefault()
            .toObservable(ParseUrlEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                event?.let {
                    if (Once.beenDone(TimeUnit.SECONDS, 5, onceKey)) {
                        ToastUtils.showShort("操作太快，请稍候再试")
                    } else {
                        Once.markDone(onceKey)
                        handleShareLink(event.url)
                    }
                }
            }
        addDisposable(parseUrlEvents)

        tutorialBanner = findViewById(R.id.watermark_online_iv_banner)
        tutorialBanner!!.setOnClickListener {
            TutorialListActivity.start(this@WaterMarkOnlineActivity, 2)
        }
        // The tutorial banner is shown only when the channel enables banners.
        if (ChannelProvider.isBannerEnabled()) {
            tutorialBanner!!.visibility = View.VISIBLE
        } else {
            tutorialBanner!!.visibility = View.GONE
        }

        loadBannerAd()
    }

    /**
     * 复制文件
     */
    private fun copyFile(path: String, savePath: String, isPhoto: Boolean = false) {
        // The copy runs on the io scheduler and its result is delivered on the main thread.
        // isPhoto keeps downloadDialog untouched, and the error branch only closes that dialog
        // without any message.
        Flowable.create(MoveFileOnSubscribe(path, savePath), BackpressureStrategy.BUFFER)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // The gallery is told of the copy only once it has been written.
                    FileUtils.notifySystemToScan(savePath)
                    // The copy is announced through three routes: two utility broadcasts and a
                    // direct MediaScannerConnection scan.
                    FileUtil.notifyMediaFresh(savePath)
                    scanMediaFile(savePath)
                    ToastUtils.showShort("已保存")
                    if (!isPhoto) {
                        downloadDialog.dismiss()
                    }
                },
                {
                    if (!isPhoto) {
                        downloadDialog.dismiss()
                    }
                })
    }

    /**
     * Performs a move: the source is copied to dst and then deleted, so the cached download does
     * not linger. An exception thrown inside subscribe reaches the onError branch of copyFile
     * through Flowable.create.
     */
    class MoveFileOnSubscribe(private val src: String, private val dst: String) :
        FlowableOnSubscribe<String> {
        override fun subscribe(emitter: FlowableEmitter<String>) {
            FileUtils.copy(src, dst)
            //删除源文件
            File(src).delete()
            emitter.onNext("成功")
        }

    }

    /**
     * 处理分享链接
     *
     * @param url
     */
    private fun handleShareLink(url: String) {
        // Recorded before any check, so the reward flow in onResume can parse this same URL later.
        lastShareUrl = url
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, "未找到分享链接", Toast.LENGTH_SHORT).show()
            return
        }


        // With ads switched off, parsing starts at once and parseCount does not change.
        if (!ADSwitcher.isShowAd()) {
            //开关关闭，不显示广告
            LogUtils.i("ad off")
            startParse(url)
            return
        }

        // An ad is required unless checkFreeToday passes or two unlocks have already happened.
        // Example: parseCount 0 or 1 opens the VipDialog, and 2 parses directly.
        if ((!TimeUtil.checkFreeToday()) && parseCount < 2) {
            showRewardDialog()
        } else {
            startParse(url)
        }
    }

    /**
     * Being in the companion object, parseCount is shared by all instances and resets only when
     * the process restarts.
     */
    companion object {
        //观看激励广告解锁的次数
        private var parseCount = 0
    }

    private fun startParse(shareUrl: String) {
        // Cleared first so a later onResume does not start the same parse a second time.
        adUnlocked = false
        if (TextUtils.isEmpty(shareUrl)) {
            Toast.makeText(this, "未找到分享链接", Toast.LENGTH_SHORT).show()
            return
        }
        // The spinner dialog cannot be cancelled by the user; only the parse callbacks close it.
        parseDialog = ProgressDialog(this)
        parseDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        parseDialog.setCancelable(false)
        parseDialog.setCanceledOnTouchOutside(false)
        parseDialog.setMessage("解析中")
        parseDialog.show()
        WaterMarkUtils.getVideoInfoNew(shareUrl, object : ResultCallback<VideoParseResp.VideoInfo> {
            override fun onFailure() {
                adUnlocked = false
                parseFailed = true
                parseDialog.dismiss()
                Toast.makeText(this@WaterMarkOnlineActivity, "解析失败", Toast.LENGTH_SHORT).show()
            }

            override fun onSuccess(info: VideoParseResp.VideoInfo?) {
                parseDialog.dismiss()
                adUnlocked = false
                if (info == null) {
                    Analytics.onEvent("video_online_parse_failed")
                    Toast.makeText(this@WaterMarkOnlineActivity, "解析失败", Toast.LENGTH_SHORT).show()
                    return
                }

                TaskUtils.finishTask()
                //成功才进入
                picUrls?.clear()
                picUrls = null
                // An empty video URL means the result is an image set, taken from info.pics.
                if (!TextUtils.isEmpty(info.voideurl)) {
                    //显示视频
                    showVideoResult(info)
                } else {
                    //显示图片
                    showPhotoResult(info.pics)
                }

                Analytics.onEvent("video_online_parse_success")

            }
        })

    }


    private fun showVideoResult(info: VideoParseResp.VideoInfo) {
        // A missing title becomes an empty string, which the save paths later replace with the MD5
        // of the URL.
        videoInfo = VideoInfo(info.voidename ?: "", info.voideurl)

        //显示主页面
        hintText?.visibility = View.VISIBLE
        pasteButton?.visibility = View.VISIBLE
        resultLayout?.visibility = View.VISIBLE

        //隐藏其他视图
        videoResultLayout?.visibility = View.VISIBLE
        photoResultLayout?.visibility = View.GONE
        downloadLayout?.visibility = View.GONE
        emptyLayout?.visibility = View.GONE
        tipLayout?.visibility = View.GONE

        pasteButton?.visibility = View.VISIBLE
        //播放视频
        videoPlayer?.setUp(info.voideurl, info.voidename ?: "")
        videoPlayer?.startVideo()

        //显示保存视频
        findViewById<TextView>(R.id.watermark_video_save).text = "保存视频"
    }

    private fun showPhotoResult(photoUrls: MutableList<String>) {
        // An empty image list is reported as a parse failure, and the views are left as they were.
        if (photoUrls.isEmpty()) {
            Toast.makeText(this, "解析失败", Toast.LENGTH_SHORT).show()
            return
        }

        findViewById<TextView>(R.id.watermark_video_save).text = "保存图集"
        this.picUrls = photoUrls

        //显示主页面
        hintText?.visibility = View.VISIBLE
        pasteButton?.visibility = View.VISIBLE
        resultLayout?.visibility = View.VISIBLE

        //隐藏其他视图
        videoResultLayout?.visibility = View.GONE
        photoResultLayout?.visibility = View.VISIBLE
        downloadLayout?.visibility = View.GONE
        emptyLayout?.visibility = View.GONE
        tipLayout?.visibility = View.GONE

        // The copy-link button is hidden for image sets because it copies videoInfo's URL.
        pasteButton?.visibility = View.GONE

        // One CENTER_CROP ImageView is built per URL, all sharing one match-parent LayoutParams.
        // Glide loads each one, and the pager adapter and line indicator are then bound to them.
        val list = ArrayList<ImageView>(photoUrls.size)
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        photoUrls.forEach {
            val imageView = ImageView(this)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.layoutParams = params
            Glide.with(imageView).load(it).into(imageView)
            list.add(imageView)
        }

        photoPager?.let {
            val adapter = ImagePagerAdapter(list)
            it.adapter = adapter
            findViewById<LinePageIndicator>(R.id.watermark_photo_indicator).setViewPager(it)
        }
    }


    /**
     * Returns the text of the first clip item, or null when there is no clipboard service, no
     * clip, or no text.
     */
    private fun readClipboardText(): String? {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val primaryClip = clipboard?.primaryClip
        val primaryClipItemAt = primaryClip?.getItemAt(0)
        return primaryClipItemAt?.text?.toString()
    }

    private fun hideSoftKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // peekDecorView returns null before the window has a decor view, in which case the
        // keyboard is left alone.
        val view = window.peekDecorView()
        view?.let {
            imm.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }


    /**
     * picUrls takes precedence over videoInfo. For photos, a single IntRef counter is shared by
     * every listener. With 3 URLs, the loading dialog closes and isSaving clears once three loads
     * have finished, whether they succeeded or failed.
     */
    private fun saveVideoOrPhotos() {
        picUrls?.let { urls ->
            val size = urls.size
            val currentSize = Ref.IntRef()
            currentSize.element = 0
            showLoadingDialog()
            isSaving = true
            urls.forEach {
                Glide.with(this)
                    .asFile()
                    .load(it)
                    .listener(ImageSaveListener(currentSize, size, this))
                    .preload()
            }
        } ?: run {
            val info = videoInfo ?: return
            Analytics.onEvent("link_parse_save_video_click")
            isSaving = true
            // m3u8 playlists are remuxed by FFmpeg, and every other URL is downloaded directly.
            // Both paths write to the cache as MD5(url).mp4, so saving the same URL again reuses
            // one cache file name.
            if (info.url.contains(".m3u8")) {
                val savePath = PathUtils.getCachePathExternalFirst() + File.separator + EncryptUtils.encryptMD5ToString(info.url) + ".mp4"
                downloadM3u8Video(info.url, savePath)
            } else {
                val savePath = PathUtils.getCachePathExternalFirst() + File.separator + EncryptUtils.encryptMD5ToString(info.url) + ".mp4"
                downloadDialog = ProgressDialog(this)
                downloadDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
                downloadDialog.setCancelable(false)
                downloadDialog.setCanceledOnTouchOutside(false)
                downloadDialog.setMessage("下载中")
                downloadDialog.show()
                // Options: a finished file with the same name is passed without downloading,
                // progress is reported at most every 80 ms over a single connection, and callbacks
                // arrive on the UI thread.
                val task = DownloadTask.Builder(info.url, File(savePath))
                    .setPassIfAlreadyCompleted(true)
                    .setMinIntervalMillisCallbackProcess(80)
                    .setConnectionCount(1)
                    .setAutoCallbackToUIThread(true)
                    .build()
                task.enqueue(VideoDownloadListener(info, savePath, this))


            }
        }


    }


    /**
     * Counts every finished image request, success or failure, against total, and closes the
     * loading dialog on the last one. Returning false lets Glide continue its normal handling.
     */
    class ImageSaveListener(private val counter: Ref.IntRef, private val total: Int, private val activity: WaterMarkOnlineActivity) : RequestListener<File> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<File>?, isFirstResource: Boolean): Boolean {
            ToastUtils.showShort("下载图片失败,e = ${e?.localizedMessage}")
            // A failed image still counts, so one bad URL cannot keep the dialog open.
            if (++counter.element >= total) {
                activity.isSaving = false
                activity.dismissLoadingDialog()
            }
            return false
        }

        override fun onResourceReady(resource: File?, model: Any?, target: Target<File>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            resource?.let {
                // The camera directory is created on demand before copying. The file name is the
                // current time in milliseconds and the running count, so copies within one
                // millisecond stay apart.
                val path = CommonUtil.getCameraPath() + File.separator + System.currentTimeMillis() + "_" + counter.element + ".jpg"
                if (!FileUtil.checkFileExist(CommonUtil.getCameraPath())) {
                    File(CommonUtil.getCameraPath()).mkdir()
                }
                val filePath = it.path
                // This passes isPhoto = true so copyFile never touches `downloadDialog`. That property is
                // only assigned on the video paths and may still be uninitialized here.
                activity.copyFile(filePath, path, true)
            }
            // The counter is incremented after the name is built. With total 2, the first copy is
            // named _0, the second _1, and the second increment closes the dialog. The
            // asynchronous copies may still be running at that point.
            if (++counter.element >= total) {
                activity.isSaving = false
                activity.dismissLoadingDialog()
            }
            return false
        }
    }

    /**
     * Learns the total size from fetchStart or downloadFromBreakpoint and turns fetchProgress into
     * a percentage. taskEnd then either moves the file into place and records it, or retries.
     */
    class VideoDownloadListener(
        private val info: VideoInfo,
        private val path: String,
        private val activity: WaterMarkOnlineActivity
    ) : SimpleDownloadListener() {

        var totalBytes = 0L


        override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?) {
            // On completion, the cached file is moved to the camera directory under the current
            // time in milliseconds, and copyFile closes downloadDialog when the move is done.
            if (cause == EndCause.COMPLETED) {
                activity.cancelPendingRunnable()
                val md5Url = EncryptUtils.encryptMD5ToString(info.url)
                //下载成功
                val currentTime = System.currentTimeMillis()
                val filename = "$currentTime.mp4"
                val savePath = CommonUtil.getCameraPath() + File.separator + filename
                activity.copyFile(path, savePath)
                val title = if (TextUtils.isEmpty(info.title.trim())) {
                    md5Url
                } else {
                    info.title
                }
                //写入数据库
                VideoInfoRepository.put(
                    VideoInfoEntity(
                        0,
                        savePath,
                        totalBytes,
                        info.source,
                        System.currentTimeMillis(),
                        title,
                        info.url
                    )
                )
                RxBus.getDefault().post(SaveVideoEvent())
            } else {
                // Attempts are stored under tag 123. Failures one and two re-enqueue the task with
                // a count of 1 and then 2, and the third failure reaches 3 and gives up, so there
                // are at most three runs.
                var retryCount = (task.getTag(123) ?: 0) as Int
                if (++retryCount < 3) {
                    LogUtils.i("download task status retry= $retryCount, cause= $cause")
                    //重试
                    task.addTag(123, retryCount)
                    task.enqueue(this)
                } else {
                    activity.downloadDialog.dismiss()
                    activity.cancelPendingRunnable()
                    ToastUtils.showShort(activity.getString(R.string.save_fail))
                }
            }
            // Runs after both branches, so isSaving is false when taskEnd returns, including after
            // a retry has been enqueued.
            activity.isSaving = false
        }


        private var currentBytes = 0L
        override fun fetchProgress(task: DownloadTask, blockIndex: Int, increaseBytes: Long) {
            // totalOffset is the cumulative number of bytes written, and the percentage uses
            // integer division. Example: 2,500,000 of 10,000,000 bytes gives 25.
            currentBytes = task.info!!.totalOffset//下载进度
            LogUtils.i("download task status progress = $currentBytes")
            // An unknown total size makes a percentage impossible, so the save is reported as
            // failed and the dialog is closed.
            if (totalBytes <= 0 || currentBytes < 0) {
                activity.downloadDialog.dismiss()
                Analytics.onEvent("video_save_failed")
                ToastUtils.showShort(activity.getString(R.string.save_fail))
                activity.isSaving = false
            } else {
                val value = currentBytes * 100 / totalBytes

                activity.downloadDialog.progress = value.toInt()

                activity.downloadDialog.setMessage("下载：$value%")
            }
        }

        override fun connectStart(task: DownloadTask, blockIndex: Int, requestHeaderFields: MutableMap<String, MutableList<String>>) {
            super.connectStart(task, blockIndex, requestHeaderFields)
            LogUtils.i("download task status = connectStart")
        }

        override fun connectEnd(task: DownloadTask, blockIndex: Int, responseCode: Int, responseHeaderFields: MutableMap<String, MutableList<String>>) {
            super.connectEnd(task, blockIndex, responseCode, responseHeaderFields)
            LogUtils.i("download task status = connectEnd -code=$responseCode")
        }

        override fun connectTrialEnd(task: DownloadTask, responseCode: Int, responseHeaderFields: MutableMap<String, MutableList<String>>) {
            super.connectTrialEnd(task, responseCode, responseHeaderFields)
            LogUtils.i("download task status = connectTrialEnd -code=$responseCode")

        }

        /**
         * The total length comes from the task's breakpoint info. A length of zero or less reports
         * the save as failed.
         */
        override fun fetchStart(task: DownloadTask, blockIndex: Int, contentLength: Long) {
            val info = task.info

            info?.run {
                totalBytes = totalLength
            }
            if (totalBytes <= 0) {
                activity.isSaving = false
                Analytics.onEvent("video_save_failed")
                ToastUtils.showShort(activity.getString(R.string.save_fail))
            }
        }

        override fun fetchEnd(task: DownloadTask, blockIndex: Int, contentLength: Long) {
            super.fetchEnd(task, blockIndex, contentLength)
            LogUtils.i("download task status = fetchEnd")
        }

        /**
         * Does the same for a resumed download, where fetchStart may report only the remaining
         * part.
         */
        override fun downloadFromBreakpoint(task: DownloadTask, info: BreakpointInfo) {
            val taskInfo = task.info
            taskInfo?.run {
                totalBytes = totalLength
            }
            if (totalBytes <= 0) {
                activity.isSaving = false
                Analytics.onEvent("video_save_failed")
                ToastUtils.showShort(activity.getString(R.string.save_fail))
            }
        }

        override fun downloadFromBeginning(task: DownloadTask, info: BreakpointInfo, cause: ResumeFailedCause) {
            super.downloadFromBeginning(task, info, cause)
            LogUtils.i("download task status = downloadFromBeginning")
        }


    }

    /**
     * 下载m3u8视频
     *
     * @param url
     * @param path
     */
    private fun downloadM3u8Video(url: String, path: String) {

        // Each m3u8 save gets its own handler, whose listener knows this url and path.
            ffmpegHandler = RxFFmpegHand(object : RxFFmpegHand.OnStatusChangedListener {
                // The handler's listener drives the same downloadDialog that the plain-download
                // path uses.
                override fun onBegin() {
                    // The progress dialog is created when FFmpeg reports that it has begun, so
                    // `downloadDialog` is assigned before onProgress and onComplete use it.
                    downloadDialog = ProgressDialog(this@WaterMarkOnlineActivity)
                    downloadDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
                    downloadDialog.setCancelable(false)
                    downloadDialog.setCanceledOnTouchOutside(false)
                    downloadDialog.setMessage("下载中")
                    downloadDialog.show()
                }


                override fun onProgress(progress: Int, progressTime: Int) {
                    downloadDialog.progress = progress
                    downloadDialog.setMessage("下载：$progress%")
                }

                override fun onComplete() {
                    val md5Url = EncryptUtils.encryptMD5ToString(url)
                    //下载成功
                    val currentTime = System.currentTimeMillis()
                    val filename = "$currentTime.mp4"
                    val savePath = CommonUtil.getCameraPath() + File.separator + filename
                    // The size is read before copyFile runs, because the asynchronous move deletes
                    // the file at path.
                    val size = File(path).length()
                    copyFile(path, savePath)
                    downloadDialog.cancel()
                    ToastUtils.showShort("已保存")
                    isSaving = false
                    // The same row as a direct download: a blank title falls back to the MD5 of the URL.
                    val title = videoInfo?.title?.takeIf { it.isNotBlank() } ?: md5Url
                    VideoInfoRepository.put(VideoInfoEntity(0, savePath, size, videoInfo?.source, currentTime, title, url))
                    RxBus.getDefault().post(SaveVideoEvent())
                }

                // Any FFmpeg error ends the save and closes the dialog with a failure message.
                override fun onError(message: String?) {
                    isSaving = false
                    downloadDialog.cancel()
                    ToastUtils.showShort("解析失败")
                }

                override fun onContinue() {
                }

            })
        // FFmpegUtil builds the command that reads the playlist at url and writes path, and the
        // handler runs it and reports through the listener above.
        val content = FFmpegUtil.downloadM3U8(url, path)
        ffmpegHandler.executeFFmpegCmd(content)

    }

    private fun scanMediaFile(savePath: String) {
        // The MIME type follows the extension: ".jpg" gives image/jpg and anything else video/mp4,
        // matching the names produced by the photo and video paths.
        MediaScannerConnection.scanFile(
            this, arrayOf(savePath), arrayOf(
                if (savePath.endsWith(".jpg")) "image/jpg" else "video/mp4"
            ), EmptyScanListener
        )
    }

    /**
     * 取消runnable事件
     */
    private fun cancelPendingRunnable() {
        pendingRunnable?.let {
            handler.removeCallbacks(it)
        }
    }

    private fun loadRewardAd(vip: VipDialog) {
        // A new loader is built on each request. onRewardVerified and onResume together turn a
        // rewarded view into a parse.
        rewardAd = RewardAdLoader(this, ChannelHolder.getChannelCode())
        rewardAd?.load(object : AdEventListener() {
            override fun onAdClosed() {
                // onAdClosed() closes the loading dialog only while no reward has been granted yet.
                if (rewardAd?.isRewarded == false) {
                    dismissLoadingDialog()
                }
            }

            override fun onAdError(code: Int, msg: String?) {
                ToastUtils.showShort("广告加载中，请稍候再试")
                dismissLoadingDialog()
            }

            override fun onAdLoaded() {
                // The VipDialog is closed once the ad has loaded.
                vip.dismiss()
                dismissLoadingDialog()
            }

            // onRewardVerified() marks the feature unlocked, and onResume acts on that flag.
            override fun onRewardVerified() {
                adUnlocked = true
                dismissLoadingDialog()
            }
        })
    }


    private fun showRewardDialog() {
        val dialog = VipDialog(this)
        dialog.show()
        dialog.setListener(object : VipDialog.VipListener {
            // Tapping the dialog's action starts loading the reward ad and closes the dialog.
            override fun onAction() {
                loadRewardAd(dialog)
                dialog.dismiss()
            }
        })


    }

    override fun onBackPressed() {
        // Jzvd.backPress returns true when the player consumed the back press, for example by
        // leaving fullscreen, in which case the activity stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    private fun loadBannerAd() {
        // The banner is loaded only when ads are on, sized to the screen width converted to dp.
        if (!ADSwitcher.isShowAd()) {
            return
        }
        bannerAd = NativeAdLoader(
            this,
            ChannelHolder.getSubChannel(),
            DisplayUtils.px2dp(ScreenUtils.getScreenWidth(this)),
            findViewById<FrameLayout>(R.id.watermark_layout_banner)
        )
        bannerAd?.load()
    }
}
