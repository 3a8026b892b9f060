/*
 * start passes the source path and the duration in milliseconds; onCreate reads them, selects the
 * whole video, loads the player and the ten-frame strip, and wires the cut handles. Moving a
 * handle turns its x position into milliseconds through toTime, updates startTime and endTime,
 * shows the span and seeks the player there. Next runs an ffmpeg command through RxFFmpegHand,
 * whose callbacks drive the progress display. A finished job opens EditFinishImageActivity at once
 * when the screen is resumed, otherwise onResume does it, with isJobPending and handleComplete
 * carrying the state between them.
 */
package com.ft.xvideo.ui.video

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import app.core.stats.event.Analytics
import app.dialog.ConfirmDialog2
import app.screen.ScreenUtils
import app.video.activity.VideoProcessActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ft.xvideo.R
import com.ft.xvideo.handler.RxFFmpegHand
import com.ft.xvideo.utils.FFmpegUtil
import com.ft.xvideo.utils.StatusBarUtils
import com.ft.xvideo.utils.ToastUtils
import com.ft.xvideo.utils.UIUtils
import com.ft.xvideo.widget.TimeCutRectView
import kotlinx.android.synthetic.main.activity_video_cut_to_gif.*
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * 视频转GIF: the handles on the frame strip choose a stretch of the video (all of it at first),
 * which ffmpeg turns into a GIF shown by EditFinishImageActivity.
 */
class VideoCutToGifActivity : VideoProcessActivity(), RxFFmpegHand.OnStatusChangedListener {

    /**
     * UTC keeps the device's time zone out, so a span in milliseconds prints as elapsed time:
     * 83500 gives 01:23.500.
     */
    private val timeFormat = SimpleDateFormat("mm:ss.S", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }
    private lateinit var srcFile: String
    private lateinit var targetFile: String
    private lateinit var rxHandler: RxFFmpegHand
    /**
     * Milliseconds from the DURATION extra, 0 when the extra is missing.
     */
    private var duration = 0L
    private var startTime = 0
    private var endTime = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setTransparentStatusBar(this)
        setContentView(R.layout.activity_video_cut_to_gif)
        Analytics.onEvent("video_to_gif")
        (gif_layout_title.layoutParams as ConstraintLayout.LayoutParams).topMargin = UIUtils.getStatusBarHeight(this).toInt()
        gif_layout_title.requestLayout()
        rxHandler = RxFFmpegHand(this)
        duration = intent.getLongExtra("DURATION", 0)
        // The selection starts as the whole video, from 0 to duration.
        endTime = duration.toInt()
        intent.getStringExtra("SRC_PATH")?.let {
            srcFile = it
            loadVideo()
        }
        gif_tv_time.text = timeFormat.format(endTime - startTime)
        gif_cb_play.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) gif_video_view.start() else gif_video_view.pause()
        }
        // Checking the box starts playback through its listener, so the video plays as soon as it
        // is ready.
        gif_video_view.setOnPreparedListener { gif_cb_play.isChecked = true }
        gif_video_view.setOnCompletionListener { gif_cb_play.isChecked = false }
        gif_iv_back.setOnClickListener { showCancelDialog() }
        gif_tv_cancel.setOnClickListener { showCancelDialog() }
        gif_tv_next.setOnClickListener {
            Analytics.onEvent("handle_start", "name", "视频转GIF")
            runWithAdGate {
                // The output path is set anew for each run, so both completion paths open the file
                // of the latest command.
                targetFile = createOutputPath(".gif")
                // The length is endTime minus startTime: handles at 2000 and 7000 give a 5000 ms
                // stretch starting at 2000.
                rxHandler.executeFFmpegCmd(FFmpegUtil.videoToGif(srcFile, startTime, endTime - startTime, targetFile))
            }
        }
        setupCutRect()
    }

    private fun loadVideo() {
        // Metadata comes first because the ratio below reads videoWidth and videoHeight.
        readVideoMetadata(srcFile)
        (gif_video_view.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "$videoWidth:$videoHeight"
        gif_video_view.requestLayout()
        gif_video_view.setVideoURI(Uri.parse(srcFile))
        // Ten thumbnails, one at each tenth of the video; Glide's frame time is in microseconds.
        for (i in 0 until 10) {
            val imageView = ImageView(this)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            // Width 0 with weight 1 splits the strip into ten equal cells.
            gif_frame.addView(imageView, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
            // For a 20000 ms video, i = 3 gives 3 * 20000 / 10 = 6000 ms, times 1000 for
            // microseconds; multiplying before dividing keeps short videos from rounding every
            // frame to 0.
            Glide.with(this).asBitmap().centerCrop().load(srcFile)
                .apply(RequestOptions().frame(i * duration / 10 * 1000)).into(imageView)
        }
    }

    /**
     * The strip's width stands for the whole video: a handle at x gives x / width of the duration.
     */
    private fun setupCutRect() {
        // The handles stay at least a second apart.
        gif_cut_rect.setLimitDis(ScreenUtils.getScreenWidth(this) / (duration / 1000F))
        gif_cut_rect.setListener(object : TimeCutRectView.CutListener {
            override fun onCutMoved(newLeft: Float, newRight: Float, left: Boolean) {
                // Both ends are recomputed on every move, whichever handle was dragged.
                startTime = toTime(newLeft)
                endTime = toTime(newRight)
                gif_tv_time.text = timeFormat.format(endTime - startTime)
                // The preview jumps to the dragged handle: the left one shows the start, the right
                // one the end.
                seekAndPause(if (left) startTime else endTime)
            }

            override fun onCutEnd() {
            }
        })
        gif_cut_rect.setFrameListener(object : TimeCutRectView.FrameListener {
            override fun onRangeChanged(left: Float, right: Float) {
                seekAndPause(toTime(left))
            }

            override fun onTouchEnd() {
            }
        })
    }

    /**
     * x over the view width is the share of the duration: width 1000 px, duration 20000 ms and x
     * 250 give 5000 ms; the result is clamped to 0..duration.
     */
    private fun toTime(x: Float): Int = (x / gif_cut_rect.width * duration).toInt().coerceIn(0, duration.toInt())

    private fun seekAndPause(time: Int) {
        // Unchecking the box pauses through its listener, so the seek leaves a still frame.
        gif_cb_play.isChecked = false
        gif_video_view.seekTo(time)
    }

    private fun showCancelDialog() {
        val dialog = ConfirmDialog2(this)
        dialog.setCallback(object : ConfirmDialog2.ConfirmCallback {
            override fun onConfirm() {
                Analytics.onEvent("handle_cancel", "name", "视频转GIF")
                finish()
            }
        })
        dialog.show()
        dialog.setMessage("确认放弃当前编辑的视频吗？")
        dialog.setConfirmText("确认")
    }

    override fun onBackPressed() {
        showCancelDialog()
    }

    override fun onBegin() {
        startProgress()
    }

    override fun onProgress(progress: Int, time: Int) {
        // Only the percentage is used; the time argument is ignored.
        updateProgress(progress)
    }

    override fun onComplete() {
        Analytics.onEvent("handle_success", "name", "视频转GIF")
        // While another screen is in front, onResume opens the result instead.
        if (lifecycle.currentState == Lifecycle.State.RESUMED) {
            // Cleared so onResume does not open the result a second time.
            isJobPending = false
            dismissProgressDialogs()
            EditFinishImageActivity.start(this, targetFile)
        }
    }

    override fun onContinue() {
    }

    override fun onError(cmdStr: String?) {
        isJobPending = false
        ToastUtils.showShort("视频文件已损坏，请尝试更换其他视频！")
        dismissProgressDialogs()
    }

    override fun onPause() {
        super.onPause()
        gif_video_view.pause()
    }

    override fun onResume() {
        super.onResume()
        // Completion is checked before error; opening the result clears isJobPending, so the error
        // branch then does nothing.
        if (isJobPending && rxHandler.handleComplete) {
            isJobPending = false
            dismissProgressDialogs()
            EditFinishImageActivity.start(this, targetFile)
        }
        if (isJobPending && rxHandler.error) {
            isJobPending = false
            // Reuses onError for its toast and dialog dismissal; the argument is unused there.
            onError("")
        }
    }

    companion object {
        fun start(context: Context, srcPath: String, duration: Long) {
            val intent = Intent(context, VideoCutToGifActivity::class.java)
            intent.putExtra("SRC_PATH", srcPath)
            intent.putExtra("DURATION", duration)
            context.startActivity(intent)
        }
    }
}
