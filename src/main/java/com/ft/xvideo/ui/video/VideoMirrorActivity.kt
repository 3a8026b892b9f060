/*
 * Lets the user preview a video and export a mirrored copy through FFmpeg. onCreate reads the
 * source path from the intent, wires the controls, loads the video and then attaches the seek bar
 * listener. Play state is shared among the play checkbox, the seek bar and a ticker that repaints
 * progress every 50 ms while playing is true. The two mirror checkboxes work as a pair that sets
 * mirrorMode, which exportFlippedVideo turns into a boolean for the FFmpeg command. RxFFmpegHand
 * reports back through the listener callbacks, and onResume finishes a job whose result arrived
 * while the screen was not resumed.
 */
package com.ft.xvideo.ui.video

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle

import com.ft.xvideo.R
import com.ft.xvideo.handler.RxFFmpegHand
import com.ft.xvideo.utils.FFmpegUtil
import com.ft.xvideo.utils.StatusBarUtils
import com.ft.xvideo.utils.ToastUtils
import com.ft.xvideo.utils.UIUtils
import com.ft.xvideo.widget.BaseMediaController
import com.ft.xvideo.widget.MyVideo

import app.core.stats.event.Analytics
import app.dialog.ConfirmDialog2
import app.video.activity.VideoProcessActivity

class VideoMirrorActivity : VideoProcessActivity(), RxFFmpegHand.OnStatusChangedListener {
    private lateinit var videoView: MyVideo
    private lateinit var mediaController: BaseMediaController
    private lateinit var ffmpegHand: RxFFmpegHand
    private lateinit var srcFile: String
    private lateinit var targetFile: String
    // 10001 = vertical mirror, 10002 = horizontal mirror
    private var mirrorMode = 10001
    /**
     * The ticker reposts itself only while this is true, so clearing it stops updates after the
     * current tick.
     */
    private var playing = false
    /**
     * True only between touch start and stop, so onProgressChanged can tell a drag apart from
     * other progress changes; wasPlaying records whether to resume after the drag.
     */
    private var seeking = false
    private var wasPlaying = false
    private val progressTicker = ProgressTicker()
    /**
     * Pushes the current position to both the seek bar and the time label, then reposts itself 50
     * ms later while playing is true; each post(progressTicker) call starts such a chain.
     */
    private inner class ProgressTicker : Runnable {
        override fun run() {
            mediaController.setProgress(videoView.currentPosition)
            mediaController.setPlayTime(videoView.currentPosition)
            if (playing) {
                videoView.postDelayed(this, 50)
            }
        }
    }

    /**
     * Only confirming logs the cancel event and finishes; dismissing the dialog keeps the edit
     * open.
     */
    private fun showDiscardDialog() {
        val dialog = ConfirmDialog2(this)
        dialog.setCallback(object : ConfirmDialog2.ConfirmCallback {
            override fun onConfirm() {
                Analytics.onEvent("handle_cancel", "name", "视频镜像")
                finish()
            }
        })
        dialog.show()
        dialog.setMessage("确认放弃当前编辑的视频吗？")
        dialog.setConfirmText("确认")
    }

    private fun initViews() {
        videoView = findViewById<MyVideo>(R.id.mirror_video_view)
        mediaController =
            findViewById<BaseMediaController>(R.id.video_edit_media_controller)
        // Checking starts playback and the ticker; unchecking clears playing first so the ticker
        // stops, then pauses the video.
        findViewById<CheckBox>(R.id.mirror_cb_play).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                startPlayback()
                videoView.post(progressTicker)
            } else {
                playing = false
                videoView.pause()
            }
        }
        // Each mirror box disables itself once checked and unchecks and re-enables the other, so a
        // checked box cannot be cleared by tapping it and only checking the other box clears it.
        findViewById<CheckBox>(R.id.mirror_cb_horizontal).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                findViewById<CheckBox>(R.id.mirror_cb_horizontal).isEnabled = false
                findViewById<CheckBox>(R.id.mirror_cb_vertical).isChecked = false
                findViewById<CheckBox>(R.id.mirror_cb_vertical).isEnabled = true
                mirrorMode = 10002
            }
        }
        findViewById<CheckBox>(R.id.mirror_cb_vertical).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                findViewById<CheckBox>(R.id.mirror_cb_vertical).isEnabled = false
                findViewById<CheckBox>(R.id.mirror_cb_horizontal).isChecked = false
                findViewById<CheckBox>(R.id.mirror_cb_horizontal).isEnabled = true
                mirrorMode = 10001
            }
        }
        findViewById<TextView>(R.id.mirror_tv_cancel).setOnClickListener { showDiscardDialog() }
        findViewById<ImageView>(R.id.title_bar_iv_back).setOnClickListener { showDiscardDialog() }
        // The export is passed as a lambda, so it runs only if and when runWithAdGate invokes it.
        findViewById<TextView>(R.id.mirror_tv_next).setOnClickListener {
            Analytics.onEvent("handle_start", "name", "视频镜像")
            runWithAdGate { exportFlippedVideo() }
        }
    }

    private fun setupSeekBar() {
        mediaController.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The display is refreshed on every change, including those set by the ticker, but
                // only a user drag inside a touch reaches seekTo.
                mediaController.updateProgress(progress, mediaController.progressSeekBar.max)
                if (!seeking || !fromUser) {
                    return
                }
                videoView.seekTo(progress)
            }

            // Records whether the video was playing, then pauses and clears playing so the ticker
            // stops during the drag.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                seeking = true
                wasPlaying = videoView.isPlaying
                videoView.pause()
                playing = false
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seeking = false
                // Releasing at the end, where progress equals the max set in the prepared
                // listener, rewinds to 0 and unchecks play instead of resuming; with max 30000 and
                // a release at 30000, wasPlaying becomes false.
                if (seekBar != null && seekBar.progress == mediaController.max) {
                    wasPlaying = false
                    videoView.seekTo(0)
                    findViewById<CheckBox>(R.id.mirror_cb_play).isChecked = false
                }
                // Otherwise playback and the ticker restart only if the video was playing when the
                // drag began.
                if (wasPlaying) {
                    videoView.start()
                    playing = true
                    videoView.post(progressTicker)
                }
            }
        })
    }

    private fun exportFlippedVideo() {
        // Stored in a field because onComplete and onResume both open the result screen with this
        // path.
        targetFile = createOutputPath(".mp4")
        val cmds = FFmpegUtil.flipVideo(
            srcFile,
            mirrorMode == 10001,
            targetFile
        )
        // Start, progress, completion and errors come back through this activity's listener
        // methods.
        ffmpegHand.executeFFmpegCmd(cmds)
    }

    private fun loadVideo() {
        val srcUri = Uri.parse(srcFile)
        showLoadingDialog()
        // Runs before the layout step, which reads videoWidth and videoHeight.
        readVideoMetadata(srcFile)
        try {
            val params = videoView.layoutParams as ConstraintLayout.LayoutParams
            // Keeps the view at the video's aspect ratio, for example "1920:1080".
            params.dimensionRatio = "${videoWidth}:$videoHeight"
            videoView.requestLayout()
            videoView.setVideoURI(srcUri)
            dismissProgressDialogs()

            // Once prepared, the seek bar max becomes the duration, in the same units as
            // currentPosition, so ticker positions map straight onto the bar; playback then starts
            // on its own.
            videoView.setOnPreparedListener {
                val controller =
                    findViewById<BaseMediaController>(R.id.video_edit_media_controller)
                controller.max =  videoView.duration
                playing = true
                videoView.start()
                videoView.post(progressTicker)
            }
            // Unchecking play goes through the checkbox listener, which clears playing and so
            // stops the ticker.
            videoView.setOnCompletionListener { findViewById<CheckBox>(R.id.mirror_cb_play).isChecked = false }
            videoView.setSeekCompleteListener { }
            dismissProgressDialogs()
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showShort(getString(R.string.invalid_video_file))
            dismissProgressDialogs()
            finish()
        }
    }

    private fun startPlayback() {
        playing = true
        videoView.start()
    }

    override fun onBackPressed() {
        showDiscardDialog()
    }

    override fun onBegin() {
        startProgress()
    }

    override fun onComplete() {
        Analytics.onEvent("handle_success", "name", "视频镜像")
        // Navigation is skipped in the background and the job-pending flag is left set, so onResume
        // launches the result screen once handleComplete is true.
        val resumed = lifecycle.currentState == Lifecycle.State.RESUMED
        if (!resumed)  return

        // Clearing the pending flag here keeps onResume from opening the result screen a second
        // time.
        setJobPending(false)
        dismissProgressDialogs()
        EditFinishActivity.launch(this, targetFile)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_mirror)
        StatusBarUtils.setTransparentStatusBar(this)
        Analytics.onEvent("video_mirror")
        intent.getStringExtra("SRC_PATH")?.let {
            srcFile = it
        }
        val statusBarHeight = UIUtils.getStatusBarHeight(this)
        val layoutParams =
            findViewById<RelativeLayout>(R.id.mirror_layout_title).layoutParams as ConstraintLayout.LayoutParams
        // Moves the title bar down by the status bar height so the transparent status bar does not
        // cover it.
        layoutParams.topMargin = statusBarHeight.toInt()
        findViewById<RelativeLayout>(R.id.mirror_layout_title).requestLayout()
        // Created before initViews so the export click can always use it.
        ffmpegHand = RxFFmpegHand(this)
        initViews()
        loadVideo()
        // The prepared listener that sets the bar's max fires later, once the video is ready, not
        // during this call.
        setupSeekBar()
    }

    override fun onDestroy() {
        // Drops any pending ticker post so it cannot touch the view after destruction.
        videoView.removeCallbacks(progressTicker)
        super.onDestroy()
    }

    /**
     * Clears the pending flag so onResume does not replay this error; the message argument is not
     * shown to the user.
     */
    override fun onError(message: String) {
        setJobPending(false)
        ToastUtils.showShort("视频文件已损坏，请尝试更换其他视频！")
        dismissProgressDialogs()
    }

    override fun onPause() {
        super.onPause()
        videoView.pause()
    }

    override fun onProgress(progress: Int, duration: Int) {
        // Non-positive progress is clamped, so -1 is reported as 0.
        if (progress > 0) {
            updateProgress(progress)
        } else {
            updateProgress(0)
        }
    }

    override fun onResume() {
        super.onResume()
        // A finished job whose completion arrived while the screen was not resumed opens the
        // result screen here.
        if (isJobPending) {
            if (ffmpegHand.handleComplete) {
                setJobPending(false)
                dismissProgressDialogs()
                EditFinishActivity.launch(this, targetFile)
            }
        }
        // Checked again because the first block may already have cleared the flag, in which case
        // the error branch is skipped.
        if (isJobPending) {
            if (ffmpegHand.error) {
                setJobPending(false)
                onError("")
            }
        }
        // An export still running keeps its progress dialog.
        if (!isJobPending) dismissProgressDialogs()
    }

    override fun onContinue() {
    }

    companion object {
        /**
         * Puts the source path under "SRC_PATH", the key that onCreate reads it from.
         */
        fun start(context: Context, srcPath: String, duration: Long) {
            val intent = Intent(context, VideoMirrorActivity::class.java)
            intent.putExtra("SRC_PATH", srcPath)
            intent.putExtra("DURATION", duration)
            context.startActivity(intent)
        }
    }
}
