/*
 * Lets the user preview a video, choose a playback speed on a scale, and then render a sped-up
 * copy with FFmpeg. The start helper passes a source path and a duration in milliseconds as
 * extras. initViews builds a thumbnail strip, sizes the player to the video's aspect ratio, and
 * wires up playback, scrubbing and the speed scale. A 40 ms runnable keeps the strip scrolled to
 * the playback position, and the strip's scroll listener seeks the player while the user drags it.
 * Confirming runs changeSpeed through RxFFmpegHand, whose callbacks to this activity drive the
 * progress display, one muted retry on failure, and opening EditFinishActivity with the output;
 * onResume finishes a job that completed or failed while the activity was not resumed.
 */
package com.ft.xvideo.ui.video

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle

import com.ft.xvideo.R
import com.ft.xvideo.handler.RxFFmpegHand
import com.ft.xvideo.utils.FFmpegUtil
import com.ft.xvideo.utils.LogUtils
import app.screen.ScreenUtils
import com.ft.xvideo.utils.StatusBarUtils
import com.ft.xvideo.utils.ToastUtils
import com.ft.xvideo.utils.UIUtils
import com.ft.xvideo.widget.HorizontalScaleView
import com.ft.xvideo.widget.MyVideo
import com.ft.xvideo.widget.ProgressHorizontalScrollView

import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import app.core.stats.event.Analytics
import app.video.activity.VideoProcessActivity
import app.dialog.ConfirmDialog2
import app.listener.FractionCallback

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * 视频加速界面
 * [VideoAccelerateActivity]
 */
class VideoAccelerateActivity : VideoProcessActivity(), RxFFmpegHand.OnStatusChangedListener {
    /**
     * Last speed the player accepted in applySpeed; changeSpeed passes it to the FFmpeg command.
     */
    private var speed = 1f

    private lateinit var videoView: MyVideo
    private lateinit var framesScrollView: ProgressHorizontalScrollView

    private lateinit var layoutAcceleratePoints: LinearLayout

    /**
     * frameSize is one thumbnail's side in pixels, so the strip is frameSize * frameCount pixels
     * wide; both the progress runnable and the scroll listener map time to pixels with this width.
     */
    private var frameSize = 0
    private var frameCount = 10
    private var duration = 0L

    /**
     * Formats millisecond offsets as elapsed time; the UTC zone keeps the local offset out, so
     * 65300 ms prints as 01:05.300.
     */
    private val timeFormat = SimpleDateFormat("mm:ss.S", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }
    private lateinit var ffmpegHand: RxFFmpegHand
    private lateinit var srcFile: String
    private lateinit var targetFile: String

    /**
     * playing gates the progress runnable's reposting and whether a finished seek resumes
     * playback; completed makes the next play press restart from 0.
     */
    private var playing = false //播放状态
    private var completed = false //播放完成

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_accelerate)
        StatusBarUtils.setTransparentStatusBar(this)
        Analytics.page("video_accelerate")

        //adjust title margin
        val statusBarHeight = UIUtils.getStatusBarHeight(this)
        val layoutTitle = findViewById<RelativeLayout>(R.id.video_acce_layout_title)
        (layoutTitle.layoutParams as ConstraintLayout.LayoutParams).topMargin = statusBarHeight.toInt()
        layoutTitle.requestLayout()

        intent.getStringExtra("SRC_PATH")?.let {
            srcFile = it
            LogUtils.i("src file = $srcFile")
        }

        ffmpegHand = RxFFmpegHand(this)
        initViews()
    }

    override fun onDestroy() {
        // Stops a pending progress tick from touching the views after destruction.
        videoView.removeCallbacks(progressRunnable)
        super.onDestroy()
    }

    private fun initViews() {
        videoView = findViewById(R.id.video_acce_video_view)
        framesScrollView = findViewById(R.id.video_acce_sv_progress)
        // Duration in milliseconds, 0 when missing; loadFrames derives the thumbnail count from
        // it, so it must be set before loadVideo runs.
        duration = intent.getLongExtra("DURATION", 0)
        intent.getStringExtra("SRC_PATH")?.let {
            srcFile = it
            loadVideo()
        }

        val checkBox = findViewById<CheckBox>(R.id.video_acce_cb_play)
        // After completion, play seeks to 0 instead, and the seek-complete listener restarts
        // playback because playing is already true.
        checkBox.setOnCheckedChangeListener { _, isChecked ->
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

        val clickListener = View.OnClickListener {
            when (it.id) {
                R.id.title_bar_iv_back -> {
                    showCancelDialog()
                }
                R.id.video_acce_tv_ok -> {
                    Analytics.onEvent("handle_start", "name", "视频加速")
                    // Each new confirm resets the retry flag, so one muted retry is allowed per
                    // attempt.
                    isRetry = false
                    runWithAdGate(Runnable {
                        // A source with no audio track, or one whose metadata cannot be read, is
                        // rendered muted.
                        changeSpeed(!hasAudioTrack())
                    })
                }
            }
        }

        findViewById<ImageView>(R.id.title_bar_iv_back).setOnClickListener(clickListener)
        findViewById<HorizontalScaleView>(R.id.horizontal_scale).setRange(1,5)
        findViewById<HorizontalScaleView>(R.id.horizontal_scale).setOnValueChangeListener(object : FractionCallback{
            override fun onFraction(fraction: Float) {
                applySpeed(fraction)
            }
        })
        findViewById<TextView>(R.id.video_acce_tv_ok).setOnClickListener(clickListener)
    }

    private fun applySpeed(value: Float) {
        // Non-positive values are ignored. speed and the label change only when the player reports
        // success, and checking the play box starts playback through its listener.
        if (value > 0) {
            videoView.setPlaybackSpeed(value) {
                if (it) {
                    speed = value
                    findViewById<TextView>(R.id.tv_speed_value).text = "${value}X"
                    findViewById<CheckBox>(R.id.video_acce_cb_play).isChecked = true
                }
            }
        }
    }

    override fun onBackPressed() {
        showCancelDialog()
    }

    private fun showCancelDialog() {
        val dialog = ConfirmDialog2(this)
        dialog.setCallback(object : ConfirmDialog2.ConfirmCallback {
            override fun onConfirm() {
                Analytics.onEvent("handle_cancel", "name", "视频加速")
                this@VideoAccelerateActivity.finish()
            }
        })
        dialog.show()
        dialog.setMessage("确认放弃当前编辑的视频吗？")
        dialog.setConfirmText("确认")
    }

    private var isRetry = false

    /**
     * Left empty on purpose: nothing needs to happen here.
     */
    override fun onContinue() {

    }

    override fun onPause() {
        super.onPause()
        // Clearing playing stops the progress runnable's reposting.
        videoView.pause()
        playing = false
    }

    override fun onResume() {
        super.onResume()
        // onComplete launches the result screen only while RESUMED, so a job that ended in the
        // background is picked up here by checking ffmpegHand's completion and error flags.
        if (isJobPending) {
            if (ffmpegHand.handleComplete) {
                dismissProgressDialogs()
                EditFinishActivity.launch(this, targetFile)
                isJobPending = false
            }
        }
        if (isJobPending) {
            if (ffmpegHand.error) {
                isJobPending = false
                // Goes through onError, so the first background failure still gets its muted
                // retry.
                onError("")
            }
        }
        // A job still running keeps its progress dialog.
        if (!isJobPending) dismissProgressDialogs()
    }

    override fun onComplete() {
        Analytics.onEvent("handle_success", "name", "视频加速")
        if (lifecycle.currentState == Lifecycle.State.RESUMED) {
            isJobPending = false
            dismissProgressDialogs()
            EditFinishActivity.launch(this, targetFile)
        }
    }

    override fun onProgress(progress: Int, progressTime: Int) {
        LogUtils.i("$progress")
        // Clamps progress into 0..100, e.g. -5 becomes 0 and 130 becomes 100.
        if (progress > 0) updateProgress(Math.min(progress, 100)) else updateProgress(0)
    }

    override fun onBegin() {
        startProgress()
    }

    override fun onError(message: String?) {
        isJobPending = false
        if (message != null) LogUtils.i(message)
        // On the first failure the command is rerun muted after 1 s; the second failure shows the
        // toast and ends the job.
        if (isRetry) {
            ToastUtils.showShort("变速失败，请选择其他视频源")
            dismissProgressDialogs()
        } else {
            videoView.postDelayed(Runnable { changeSpeed(true) }, 1000)
            isRetry = true
        }
    }


    /**
     * change speed
     */
    private fun changeSpeed(isMute: Boolean) {
        // Each run writes to a fresh path; targetFile is what onComplete and onResume pass to
        // EditFinishActivity.
        targetFile = createOutputPath(".mp4")
        ffmpegHand.executeFFmpegCmd(FFmpegUtil.changeSpeed(srcFile, targetFile, speed, isMute))
    }

    private fun setupVideoListeners() {

        videoView.start()
        videoView.setPlaybackSpeed(1.0f, null)
        playing = true
        completed = false
        videoView.setOnPreparedListener {
            videoView.start()
            playing = true
            videoView.post(progressRunnable)
        }

        //completion
        videoView.setOnCompletionListener {
            // Unchecking the play box pauses through its listener and clears playing, which ends
            // the progress loop.
            completed = true
            videoView.start()
            findViewById<CheckBox>(R.id.video_acce_cb_play).isChecked = false
        }

        videoView.setSeekCompleteListener(object : MyVideo.SeekCompleteListener {
            override fun onSeekComplete() {
                // Seeks made while scrubbing happen with playing false, so they do not resume
                // playback.
                if (playing) {
                    videoView.start()
                    videoView.post(progressRunnable)
                    completed = false
                }
            }
        })
        framesScrollView.setListener { x ->
            val progress = (x.toFloat() / (frameSize * frameCount) * videoView.duration).toInt()
            // Only finger drags seek; scrolls made by the progress runnable just update the time
            // label.
            if (framesScrollView.isTouching) {
                findViewById<CheckBox>(R.id.video_acce_cb_play).isChecked = false
                videoView.seekTo(progress)
            }
            // Clamps the label to the duration, since the right spacer lets the strip scroll past
            // the last frame.
            val timeStamp = if (progress >= videoView.duration) videoView.duration else progress
            val value = "${timeFormat.format(timeStamp)}/${timeFormat.format(videoView.duration)}"
            findViewById<TextView>(R.id.video_acce_tv_point).text = value
        }
    }

    private fun loadVideo() {
        val uri = Uri.parse(srcFile)
        showLoadingDialog()
        loadFrames(uri)
        readVideoMetadata(srcFile)
        //set video param
        val layoutParams = videoView.layoutParams as ConstraintLayout.LayoutParams
        // Keeps the player's shape matching the video dimensions that readVideoMetadata read.
        layoutParams.dimensionRatio = "$videoWidth:$videoHeight"
        videoView.requestLayout()
        videoView.setVideoURI(uri)
        dismissProgressDialogs()

        setupVideoListeners()
        dismissProgressDialogs()
    }

    private fun loadFrames(uri: Uri) {
        frameSize = SizeUtils.dp2px(60f)
        try {
            LogUtils.i("duration = $duration")
            //frame bitmaps
            frameCount = (duration / 1000).toInt()
            val interval = (duration.toFloat() / frameCount).toInt()

            //clear frames
            findViewById<LinearLayout>(R.id.video_acce_frame).removeAllViews()

            val viewLeft = View(this)
            val viewRight = View(this)
            val screenWidth = ScreenUtils.getScreenWidth(this)
            frameSize = SizeUtils.dp2px(60f)
            // Half-screen spacers on both ends mean scroll 0 puts the strip's start at the screen
            // centre and the full strip width puts its end there.
            val sideParams = ViewGroup.LayoutParams(screenWidth / 2, frameSize)
            findViewById<LinearLayout>(R.id.video_acce_frame).addView(viewLeft, sideParams)

            for (i in 1..frameCount) {
                // The interval is in milliseconds and Glide's frame option takes microseconds,
                // hence the factor 1000; the 10500 ms example yields 1,050,000 µs up to 10,500,000
                // µs.
                val frameTimeStamp = (i * interval * 1000).toLong()
                LogUtils.i("frameTimeStamp = $frameTimeStamp")
                val frame = ImageView(this)
                val lpFrame = LinearLayout.LayoutParams(frameSize, frameSize)
                frame.scaleType = ImageView.ScaleType.CENTER_CROP
                frame.layoutParams = lpFrame
                frame.setBackgroundColor(Color.BLACK)
                findViewById<LinearLayout>(R.id.video_acce_frame).addView(frame)
                loadFrame(frameTimeStamp, frame)
            }

            findViewById<LinearLayout>(R.id.video_acce_frame).addView(viewRight, sideParams)
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showShort(getString(R.string.path_is_not_correct))
            finish()
        }
        addAcceleratePoints()
    }

    private fun loadFrame(timeStamp: Long, imageView: ImageView) {
        val options = RequestOptions().frame(timeStamp)
        Glide.with(this@VideoAccelerateActivity)
                .asBitmap()
                .centerCrop()
                .load(srcFile)
                .apply(options)
                .into(imageView)
    }

    /**
     * add accelerate point bars
     */
    private fun addAcceleratePoints() {
        layoutAcceleratePoints = findViewById(R.id.video_acce_layout_value)
        val viewLeft = View(this)
        val viewRight = View(this)
        val screenWidth = ScreenUtils.getScreenWidth(this)
        frameSize = SizeUtils.dp2px(60f)
        val sideParams = ViewGroup.LayoutParams(screenWidth / 2, frameSize)
        layoutAcceleratePoints.addView(viewLeft, sideParams)

        val padding = ScreenUtils.dp2px(15)
        val pointParams = LinearLayout.LayoutParams(
                ScreenUtils.dp2px(2),
                padding)
        // Sixteen 2 dp wide, 15 dp tall white marks with 15 dp margins on each side, placed
        // between the half-screen spacers.
        for (index in 1..16) {
            val pointView = View(this)
            pointView.setBackgroundColor(Color.WHITE)
            pointParams.leftMargin = padding
            pointParams.rightMargin = padding
            layoutAcceleratePoints.addView(pointView, pointParams)
        }

        // Inserted at the last index so it ends up after all the marks.
        layoutAcceleratePoints.addView(viewRight, layoutAcceleratePoints.childCount)
    }

    private val progressRunnable = object : Runnable {
        override fun run() {
            val currentPosition: Int = videoView.currentPosition
            // Skipped while the user's finger is on the strip, so the runnable does not fight the
            // drag.
            if (!framesScrollView.isTouching) {
                // The frame strip is frameSize * frameCount pixels wide, so the position maps
                // linearly onto it: with frameSize 180, frameCount 10 and 5000 of 10000 ms played,
                // the strip scrolls to 900 px.
                val progress = frameSize * frameCount * (currentPosition / videoView.duration.toFloat())
                framesScrollView.smoothScrollTo(progress.toInt(), 0)
            }
            if (playing) {
                // Reposts itself every 40 ms only while playing; pause, completion and onPause
                // stop the loop by clearing playing.
                videoView.postDelayed(this, 40L)
            }
        }
    }

    private fun hasAudioTrack(): Boolean {
        var hasAudio = false
        try {
            val retriever = MediaMetadataRetriever()
            retriever.setDataSource(srcFile)
            // The retriever reports "yes" when an audio track exists; any exception leaves the
            // result false.
            hasAudio = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO) == "yes"
        } catch (ignore: Exception) { }
        return hasAudio
    }

    companion object {
        /**
         * Puts the SRC_PATH and DURATION extras that onCreate and initViews read; duration is
         * expected in milliseconds.
         */
        fun start(context: Context, srcPath: String, duration: Long) {
            val intent = Intent(context, VideoAccelerateActivity::class.java)
            intent.putExtra("SRC_PATH", srcPath)
            intent.putExtra("DURATION", duration)
            context.startActivity(intent)
        }
    }
}
