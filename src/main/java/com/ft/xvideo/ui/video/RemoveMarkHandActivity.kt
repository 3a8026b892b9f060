/*
 * Lets the user place up to four rectangles over a video, scrub it with a strip of thumbnails, and
 * then run an FFmpeg job that removes marks inside those rectangles before opening the finish
 * screen. onCreate calls bindViews, which calls loadVideo when a source path is present; loadVideo
 * builds the thumbnail strip, sizes the player, wires the player and adds a first rectangle. The
 * playing and completed flags are shared by the play checkbox, the player listeners and
 * progressRunnable, which keep the strip and the player in step. The confirm button runs
 * startRemoval, and RxFFmpegHand reports back through onBegin, onProgress, onComplete and onError.
 * isJobPending passes a result to onResume when the job ends while the screen is not resumed.
 */
package com.ft.xvideo.ui.video

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle

import com.ft.xvideo.R
import com.ft.xvideo.handler.RxFFmpegHand
import com.ft.xvideo.model.MarkRect
import com.ft.xvideo.utils.FFmpegUtil
import com.ft.xvideo.utils.LogUtils
import app.screen.ScreenUtils
import com.ft.xvideo.utils.StatusBarUtils
import com.ft.xvideo.utils.ToastUtils
import com.ft.xvideo.utils.UIUtils
import com.ft.xvideo.widget.MarkRectLayout
import com.ft.xvideo.widget.MarkRectView
import com.ft.xvideo.widget.MyVideo
import com.ft.xvideo.widget.ProgressHorizontalScrollView

import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import app.core.stats.event.Analytics
import app.dialog.ConfirmDialog2
import app.video.activity.VideoProcessActivity

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

import jonathanfinerty.once.Once

class RemoveMarkHandActivity : VideoProcessActivity(), RxFFmpegHand.OnStatusChangedListener {

    companion object Launcher {

        /**
         * Puts the path and the duration under "SRC_PATH" and "DURATION", the keys bindViews
         * reads; the duration is in milliseconds, since extractFrames makes one thumbnail per 1000
         * of it.
         */
        fun start(context: Context, srcPath: String, duration: Long) {
            val intent = Intent(context, RemoveMarkHandActivity::class.java)
            intent.putExtra("SRC_PATH", srcPath)
            intent.putExtra("DURATION", duration)
            context.startActivity(intent)
        }
    }

    /**
     * The UTC zone makes a millisecond count format as elapsed time with no local offset; for
     * example 65250 becomes "01:05.250", because a single S prints the full milliseconds.
     */
    private val timeFormat = SimpleDateFormat("mm:ss.S", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }
    private var duration = 0L
    /**
     * Rectangles now on screen, in the order they were added. addMarkRect caps them at four, and
     * startRemoval turns each one into a MarkRect.
     */
    private val markViews = arrayListOf<MarkRectView>()
    private lateinit var videoView: MyVideo
    private lateinit var svFrames: ProgressHorizontalScrollView
    /**
     * While true, progressRunnable keeps rescheduling itself and a finished seek resumes playback;
     * clearing it ends both.
     */
    private var playing = false
    /**
     * Replaced in extractFrames by the whole seconds of duration; frameSize * frameCount is the
     * scroll range that maps to the full video.
     */
    private var frameCount = 10
    private var frameSize = 0
    private lateinit var srcFile: String
    private lateinit var targetFile: String
    private lateinit var ffmpegHandler: RxFFmpegHand
    /**
     * Set when playback reaches the end; while set, checking the play box seeks to 0 instead of
     * calling start.
     */
    private var completed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_remove_mark_by_hand)
        StatusBarUtils.setTransparentStatusBar(this)
        Analytics.onEvent("remove_mark_by_hand")
        val top = UIUtils.getStatusBarHeight(this)
        val layoutParams = findViewById<RelativeLayout>(R.id.remove_mark_layout_title)
            .layoutParams as ConstraintLayout.LayoutParams
        // The status bar is transparent, so the title bar is pushed down by its height to keep it
        // from sitting under it.
        layoutParams.topMargin = top.toInt()
        findViewById<RelativeLayout>(R.id.remove_mark_layout_title).requestLayout()
        ffmpegHandler = RxFFmpegHand(this)
        bindViews()
        showGuide()
    }


    /**
     * The close listener removes the view from both the layout and markViews, so the two lists
     * stay equal; a fifth request only shows a toast.
     */
    private fun addMarkRect(x: Float, y: Float) {
        if (markViews.size == 4) {
            ToastUtils.showShort("最多选择4个区域")
            return
        }
        val markRectView = MarkRectView(this, x, y)
        markRectView.layoutParams =
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        markRectView.listener = object : MarkRectView.CloseListener {
            override fun onClose() {
                findViewById<MarkRectLayout>(R.id.remove_mark_layout_marks).removeView(markRectView)
                markViews.remove(markRectView)
                findViewById<MarkRectLayout>(R.id.remove_mark_layout_marks).requestLayout()
            }
        }
        findViewById<MarkRectLayout>(R.id.remove_mark_layout_marks).addView(markRectView)
        markViews.add(markRectView)
    }

    private fun showExitConfirm() {
        val dialog = ConfirmDialog2(this)
        dialog.callback = object : ConfirmDialog2.ConfirmCallback {
            override fun onConfirm() {
                Analytics.onEvent("handle_cancel", "name", "视频手动去水印")
                finish()
            }
        }
        dialog.show()
        dialog.setMessage("确认放弃当前编辑的视频吗？")
        dialog.setConfirmText("确认")
    }

    /**
     * Back never leaves directly; it always goes through the same confirm dialog as the cancel and
     * back buttons.
     */
    override fun onBackPressed() {
        showExitConfirm()
    }

    private fun bindViews() {
        videoView = findViewById(R.id.remove_mark_video_view)
        svFrames = findViewById(R.id.remove_mark_sv_progress)
        findViewById<MarkRectLayout>(R.id.remove_mark_layout_marks).setOnPointListener(object : MarkRectLayout.PointListener {
            override fun onPoint(x: Float, y: Float) {
                addMarkRect(x, y)
            }
        })
        // Defaults to 0 when the extra is absent; loadVideo runs only when SRC_PATH is present.
        duration = intent.getLongExtra("DURATION", 0)
        val src = intent.getStringExtra("SRC_PATH")
        src?.let {
            this.srcFile = it
            loadVideo()
        }
        // After completion, checking the box sets playing and seeks to 0, and the seek-complete
        // listener then starts playback, posts progressRunnable and clears completed. Unchecking
        // pauses, and progressRunnable stops at its next run.
        findViewById<CheckBox>(R.id.remove_mark_cb_play).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                playing = true
                if (completed) {
                    videoView.seekTo(0)
                } else {
                    videoView.start()
                    videoView.post(progressRunnable)
                }
            } else {
                videoView.pause()
                playing = false
            }
        }
        findViewById<TextView>(R.id.mark_hand_tv_ok).setOnClickListener {
            Analytics.onEvent("handle_start", "name", "视频手动去水印")
            runWithAdGate {
                startRemoval()
            }
        }
        findViewById<TextView>(R.id.mark_hand_tv_cancel).setOnClickListener { showExitConfirm() }
        findViewById<ImageView>(R.id.title_bar_iv_back).setOnClickListener { showExitConfirm() }
    }

    private fun showGuide() {
        // The guide overlay stays until tapped; the tap marks "MARK_GUIDE" done, so later checks
        // skip it.
        if (!Once.beenDone(0, "MARK_GUIDE")) {
            findViewById<ConstraintLayout>(R.id.remove_mark_layout_guide).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.remove_mark_layout_guide).setOnClickListener {
                findViewById<ConstraintLayout>(R.id.remove_mark_layout_guide).visibility = View.GONE
                Once.markDone("MARK_GUIDE")
            }
        }
    }

    private fun loadFrame(frameTimeStamp: Long, iv: ImageView) {
        // Glide's frame option takes microseconds, and the bitmap is loaded into iv
        // asynchronously.
        val options = RequestOptions().frame(frameTimeStamp)
        Glide.with(this)
            .asBitmap()
            .centerCrop()
            .load(srcFile)
            .apply(options)
            .into(iv)
    }

    // One thumbnail per second of video, padded by half a screen width on both ends
    private fun extractFrames() {
        frameSize = SizeUtils.dp2px(60f)
        try {
            LogUtils.i("duration = $duration")
            // For example 12500 ms gives 12 frames with an interval of 1041 ms, so the thumbnails
            // sit at 1041000, 2082000 … 12492000 µs. Under one second the count is 0, the float
            // interval is not used, and the loop adds nothing.
            frameCount = (duration / 1000).toInt()
            val interval = (duration.toFloat() / frameCount).toInt()
            // Clearing first keeps a repeat call from appending a second strip.
            findViewById<LinearLayout>(R.id.remove_mark_frame).removeAllViews()
            val marginLeftView = View(this)
            val marginRightView = View(this)
            val screenWidth = ScreenUtils.getScreenWidth(this)
            frameSize = SizeUtils.dp2px(60f)
            // With half a screen of padding on each end, scroll 0 puts the first thumbnail at the
            // screen center, and the largest scroll equals frameSize * frameCount. That is why
            // progressRunnable and onScroll use this product as the full duration.
            val marginParams =
                ViewGroup.LayoutParams(screenWidth / 2, frameSize)
            findViewById<LinearLayout>(R.id.remove_mark_frame).addView(marginLeftView, marginParams)
            for (index in 1..frameCount) {
                val frameTimeStamp = index * interval * 1000L
                LogUtils.i("frameTimeStamp = $frameTimeStamp")
                val iv = ImageView(this)
                val lp = LinearLayout.LayoutParams(frameSize, frameSize)
                iv.scaleType = ImageView.ScaleType.CENTER_CROP
                iv.layoutParams = lp
                iv.setBackgroundColor(Color.BLACK)
                findViewById<LinearLayout>(R.id.remove_mark_frame).addView(iv)
                loadFrame(frameTimeStamp, iv)
            }
            findViewById<LinearLayout>(R.id.remove_mark_frame).addView(marginRightView, marginParams)
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showShort(getString(R.string.load_error))
            finish()
        }
    }

    /**
     * Scrolls the strip in proportion to the play position, unless the user is dragging it. For
     * example, a 2160 px strip at half the duration scrolls to 1080. It repeats every 40 ms only
     * while playing is true.
     */
    private val progressRunnable = object : Runnable {
        override fun run() {
            val position = videoView.currentPosition
            if (!svFrames.isTouching) {
                svFrames.smoothScrollTo(
                    (frameSize * frameCount * (position.toFloat() / videoView.duration)).toInt(), 0)
            }
            if (playing) {
                videoView.postDelayed(this, 40)
            }
        }
    }

    private fun setupPlayer() {
        videoView.start()
        playing = true
        completed = false
        // Playback is started both now and once prepared; only the prepared callback posts
        // progressRunnable.
        videoView.setOnPreparedListener {
            videoView.start()
            playing = true
            videoView.post(progressRunnable)
        }
        videoView.setOnCompletionListener {
            completed = true
            videoView.start()
            // Clearing the box runs its listener, which pauses and clears playing, only if the box
            // was checked.
            findViewById<CheckBox>(R.id.remove_mark_cb_play).isChecked = false
        }
        videoView.seekCompleteListener = object : MyVideo.SeekCompleteListener {
            override fun onSeekComplete() {
                if (playing) {
                    videoView.start()
                    videoView.post(progressRunnable)
                    completed = false
                }
            }
        }
        svFrames.setListener(object : ProgressHorizontalScrollView.ScrollListener {

            // Reverses the progressRunnable mapping. For example, dx 1080 on a 2160 px strip of a
            // 12500 ms video gives 6250 ms and the label "00:06.250/00:12.500". Only a user drag
            // unchecks play and seeks; scrolls made by progressRunnable only update the label,
            // which is clamped to the duration.
            override fun onScroll(dx: Int) {
                val percent = dx.toFloat() / (frameSize * frameCount)
                val seekTo = (percent * videoView.duration).toInt()
                if (svFrames.isTouching) {
                    findViewById<CheckBox>(R.id.remove_mark_cb_play).isChecked = false
                    videoView.seekTo(seekTo)
                }
                val actualSeekTo = if (seekTo >= videoView.duration) videoView.duration else seekTo
                val label = "${timeFormat.format(actualSeekTo)}/${timeFormat.format(videoView.duration)}"
                findViewById<TextView>(R.id.mark_hand_tv_point).text = label
            }
        })
    }


    private fun startRemoval() {
        val marks = arrayListOf<MarkRect>()
        // At least one rectangle is required; with none, a toast is shown and no job starts.
        if (markViews.size == 0) {
            ToastUtils.showShort("请先添加水印区域")
            return
        }
        // Map each on-screen rectangle to video pixels, kept inside the frame
        markViews.forEach {
            // scale divides the view width by the video width, so dividing screen coordinates by
            // it gives video pixels.
            val scale = it.mWidth / videoWidth
            val rectF = it.getCurrentRect()
            var startX = (rectF.left / scale).toInt()
            // An edge at 0 becomes 1, and a start at or past the frame becomes the last pixel.
            startX = if (startX == 0) 1 else if (startX >= videoWidth) videoWidth - 1 else startX
            var startY = (rectF.top / scale).toInt()
            startY = if (startY == 0) 1 else if (startY >= videoHeight) videoHeight - 1 else startY
            var width = (rectF.width() / scale).toInt()
            width = if (width >= videoWidth) videoWidth else width
            // For example, with videoWidth 720, startX 700 and width 50, 750 ≥ 720 gives width 720
            // - 700 - 1 = 19, so the box ends one pixel inside the frame.
            width = if (width + startX >= videoWidth) videoWidth - startX - 1 else width
            var height = (rectF.height() / scale).toInt()
            height = if (height >= videoHeight) videoHeight else height
            height = if (height + startY >= videoHeight) videoHeight - startY - 1 else height
            marks.add(MarkRect().apply {
                x = startX
                y = startY
                this.width = width
                this.height = height
            })
        }
        // targetFile is set here before the job starts; onComplete and onResume open it on the
        // finish screen.
        targetFile = createOutputPath(".mp4")
        val commands = FFmpegUtil.removeMark(srcFile, videoWidth, marks, targetFile)
        ffmpegHandler.executeFFmpegCmd(commands)
    }


    /**
     * Thumbnails are built from srcFile and duration before metadata is read. videoWidth and
     * videoHeight are read right after readVideoMetadata to set the player's aspect ratio. A
     * default rectangle at (0, 0) is added, so one region exists from the start.
     */
    private fun loadVideo() {
        val uri = Uri.parse(srcFile)
        showLoadingDialog()
        extractFrames()
        readVideoMetadata(srcFile)
        val layoutParams =
            findViewById<MyVideo>(R.id.remove_mark_video_view).layoutParams as ConstraintLayout.LayoutParams
        layoutParams.dimensionRatio = "$videoWidth:$videoHeight"
        findViewById<MyVideo>(R.id.remove_mark_video_view).requestLayout()
        videoView.setVideoURI(uri)
        setupPlayer()
        addMarkRect(0f, 0f)
        dismissProgressDialogs()
    }

    override fun onProgress(progress: Int, progressTime: Int) {
        // Zero or negative progress is reported as 0.
        if (progress > 0) {
            updateProgress(progress)
        } else
            updateProgress(0)
    }


    override fun onError(message: String?) {
        // Clearing the flag keeps onResume from treating the failed job as still running.
        isJobPending = false
        ToastUtils.showShort("视频文件已损坏，请尝试更换其他视频！")
        dismissProgressDialogs()
    }

    override fun onComplete() {
        Analytics.onEvent("handle_success", "name", "视频手动去水印")
        // When not resumed, navigation is left to onResume, which checks
        // ffmpegHandler.handleComplete while isJobPending is set.
        if (lifecycle.currentState==Lifecycle.State.RESUMED) {
            isJobPending = false
            dismissProgressDialogs()
            // The views and markViews are cleared together, so returning to this screen shows no
            // stale rectangles.
            findViewById<MarkRectLayout>(R.id.remove_mark_layout_marks).removeAllViews()
            markViews.clear()
            EditFinishActivity.Navigator.launch(this, targetFile)
        }
    }

    override fun onBegin() {
        startProgress()
    }

    override fun onContinue() {

    }


    override fun onDestroy() {
        // Drops a pending progressRunnable so it does not run after the player is destroyed.
        videoView.removeCallbacks(progressRunnable)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Each branch checks isJobPending again, and the first one clears it, so a finished job is
        // never also reported as an error.
        if (isJobPending){
            if (ffmpegHandler.handleComplete){
                isJobPending = false
                dismissProgressDialogs()
                EditFinishActivity.Navigator.launch(this, targetFile)


            }
        }
        if (isJobPending){
            if (ffmpegHandler.error){
                isJobPending = false
                onError("")

            }
        }
        // A job still running keeps its progress dialog.
        if (!isJobPending) dismissProgressDialogs()
    }

    override fun onPause() {
        super.onPause()
        // Clearing playing also stops progressRunnable from rescheduling while the screen is
        // paused.
        videoView.pause()
        playing = false
    }

}
