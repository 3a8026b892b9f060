/*
 * Shows a chosen video over a blurred copy of one of its frames, lets the user play or pause it,
 * and reverses it into a new .mp4 before opening the result screen. onCreate reads the source
 * path, wires the views and creates RxFFmpegHand with this activity as its status listener. The
 * start button, behind runWithAdGate, sets targetPath and runs the command from
 * FFmpegUtil.reverseVideo. Handler callbacks drive the progress dialog. On completion,
 * EditFinishActivity opens at once if the activity is resumed; otherwise onResume opens it by
 * checking isJobPending() with the handler's handleComplete or error flags.
 */
package com.ft.xvideo.ui.video

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import com.ft.xvideo.R
import com.ft.xvideo.handler.RxFFmpegHand
import com.ft.xvideo.utils.BitmapUtil
import com.ft.xvideo.utils.FFmpegUtil
import com.ft.xvideo.utils.LogUtils
import com.ft.xvideo.utils.StatusBarUtils
import com.ft.xvideo.utils.ToastUtils
import com.ft.xvideo.utils.UIUtils
import com.ft.xvideo.widget.MyVideo
import app.core.stats.event.Analytics
import app.core2.AppEnvironment
import app.video.activity.VideoProcessActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File

class VideoReverseActivity : VideoProcessActivity(), RxFFmpegHand.OnStatusChangedListener {

    companion object {
        /**
         * The "SRC_PATH" key must match the one onCreate reads.
         */
        fun start(context: Context, srcPath: String, duration: Long) {
            val intent = Intent(context, VideoReverseActivity::class.java)
            intent.putExtra("SRC_PATH", srcPath)
            intent.putExtra("DURATION", duration)
            context.startActivity(intent)
        }
    }

    private lateinit var videoView: MyVideo
    private lateinit var backgroundView: ImageView

    private lateinit var srcPath: String
    /**
     * Assigned only in the start-button handler, just before the command runs, so the completion
     * paths open the output of the latest run.
     */
    private lateinit var targetPath: String

    private lateinit var ffmpegHandler: RxFFmpegHand

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setTransparentStatusBar(this@VideoReverseActivity)
        setContentView(R.layout.activity_video_reverse)
        Analytics.page("video_reverse")
        val statusBarHeight = UIUtils.getStatusBarHeight(this@VideoReverseActivity)
        val layoutTitle = findViewById<RelativeLayout>(R.id.reverse_layout_title)
        val layoutParams =
            layoutTitle.layoutParams as ConstraintLayout.LayoutParams
        // Pushes the title bar below the transparent status bar so the two do not overlap.
        layoutParams.topMargin = statusBarHeight.toInt()
        layoutTitle.requestLayout()

        ffmpegHandler = RxFFmpegHand(this)

        backgroundView = findViewById(R.id.reverse_iv_bg)
        videoView = findViewById(R.id.reverse_video_view)
        // Without this extra, no video or backdrop is loaded.
        intent.getStringExtra("SRC_PATH")?.let {
            srcPath = it
            loadSourceVideo()
        }

        // Unchecking the box also fires its checked-change listener, which pauses the player; the
        // next check restarts playback.
        videoView.setOnCompletionListener { _ ->
            findViewById<CheckBox>(R.id.reverse_cb_play).isChecked = false
        }

        // Playback starts on its own and the play control shows briefly; after 2000 ms it hides
        // only if the video is still playing.
        videoView.setOnPreparedListener { _ ->
            videoView.start()
            findViewById<CheckBox>(R.id.reverse_cb_play).visibility = View.VISIBLE
            findViewById<CheckBox>(R.id.reverse_cb_play).postDelayed({
                if (videoView.isPlaying) {
                    findViewById<CheckBox>(R.id.reverse_cb_play).visibility = View.GONE
                }
            }, 2000)
        }

        findViewById<ImageView>(R.id.reverse_iv_back).setOnClickListener(View.OnClickListener {
            Analytics.onEvent("handle_cancel", "name", "视频倒放")
            finish()
        })

        // Tapping the video toggles whether the play control is shown.
        findViewById<MyVideo>(R.id.reverse_video_view).setOnClickListener(View.OnClickListener {
            if (findViewById<CheckBox>(R.id.reverse_cb_play).visibility == View.VISIBLE) {
                findViewById<CheckBox>(R.id.reverse_cb_play).visibility = View.GONE
            } else {
                findViewById<CheckBox>(R.id.reverse_cb_play).visibility = View.VISIBLE
            }
        })

        findViewById<CheckBox>(R.id.reverse_cb_play).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                videoView.start()
            } else {
                videoView.pause()
            }
        }

        findViewById<TextView>(R.id.reverse_video_tv_start).setOnClickListener(View.OnClickListener {
            Analytics.onEvent("handle_start", "name", "视频倒放")
            runWithAdGate {
                // A fresh output path is made on each start, so repeated runs do not share a
                // target file.
                targetPath = createOutputPath(".mp4")
                LogUtils.i("targetFile = $targetPath")
                ffmpegHandler.executeFFmpegCmd(FFmpegUtil.reverseVideo(srcPath, targetPath))
            }
        })
    }

    /**
     * 加载源视频
     */
    private fun loadSourceVideo() {
        val srcUri = Uri.parse(srcPath)
        LogUtils.i("srcFile = $srcPath")
        showLoadingDialog()
        // Runs before the thumbnail load; the callback below uses videoWidth and videoHeight to
        // size the player.
        readVideoMetadata(srcPath)
        // Glide decodes a bitmap from the file URI using the app-wide context.
        Glide.with(AppEnvironment.getInstance().context).asBitmap().load(Uri.fromFile(File(srcPath)))
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    try {
                        BitmapUtil.doBlur(resource, 50, true)
                        backgroundView.setImageBitmap(resource)
                        val layoutParams =
                            videoView.layoutParams as ConstraintLayout.LayoutParams
                        // For example, a 1920 by 1080 video gives the ratio "1920:1080", so the
                        // player keeps the video's shape.
                        layoutParams.dimensionRatio = "$videoWidth:${videoHeight}"
                        videoView.requestLayout()
                        videoView.setVideoURI(srcUri)
                        dismissProgressDialogs()
                    } catch (e: Exception) {
                        ToastUtils.showShort(getString(R.string.video_error))
                        dismissProgressDialogs()
                        finish()
                    }
                }
            })
    }

    override fun onPause() {
        super.onPause()
        videoView.pause()
    }

    override fun onResume() {
        super.onResume()
        // Handles a run that finished while this screen was not resumed, when onComplete skipped
        // the launch.
        if (isJobPending() && ffmpegHandler.handleComplete) {
            setJobPending(false)
            dismissProgressDialogs()
            EditFinishActivity.launch(this@VideoReverseActivity, targetPath)
        }

        // An error reported while the screen was away is shown here through onError.
        if (isJobPending() && ffmpegHandler.error) {
            setJobPending(false)
            onError("")
        }

        // A job still running keeps its progress dialog.
        if (!isJobPending()) dismissProgressDialogs()
    }

    override fun onContinue() {

    }

    override fun onBegin() {
        startProgress()
    }

    /**
     * Only the percentage reaches the dialog; currentTime is not used.
     */
    override fun onProgress(percent: Int, currentTime: Int) {
        updateProgress(percent)
    }

    /**
     * Clearing the pending flag stops onResume from opening the result screen for a failed run.
     */
    override fun onError(errorMessage: String?) {
        setJobPending(false)
        ToastUtils.showShort("视频文件已损坏，请尝试更换其他视频！")
        dismissProgressDialogs()
    }

    override fun onComplete() {
        Analytics.onEvent("handle_success", "name", "视频倒放")

        LogUtils.i("LifecycleState = ${lifecycle.currentState}")
        // When processing finishes while another screen is in front, the result screen is not
        // opened here; onResume opens it later if isJobPending() and ffmpegHandler.handleComplete are
        // both true.
        if (lifecycle.currentState == Lifecycle.State.RESUMED) {
            // The flag is cleared before the launch so the next onResume does not open the result
            // screen a second time.
            setJobPending(false)
            dismissProgressDialogs()
            EditFinishActivity.launch(this@VideoReverseActivity, targetPath)
        }
    }

}
