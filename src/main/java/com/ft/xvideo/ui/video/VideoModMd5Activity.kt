/*
 * Lets the user preview a chosen video, then writes a merged output file and opens
 * EditFinishActivity with the output's MD5 beside the source's. onCreate reads the source path
 * from the intent, hashes that file and sets up the player. The start button, behind
 * runWithAdGate, calls mergeFile, which builds the output off the main thread and reports back on
 * the main thread. The result screen opens at once only while the activity is resumed; otherwise
 * the handleComplete flag on ffmpegHandler, together with isJobPending, lets onResume open it
 * later.
 */
package com.ft.xvideo.ui.video

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import app.core.stats.event.Analytics
import app.video.activity.VideoProcessActivity
import com.ft.xvideo.R
import com.ft.xvideo.handler.RxFFmpegHand
import com.ft.xvideo.utils.FileUtil
import com.ft.xvideo.utils.LogUtils
import com.ft.xvideo.utils.MD5Util
import com.ft.xvideo.utils.StatusBarUtils
import com.ft.xvideo.utils.ToastUtils
import com.ft.xvideo.utils.UIUtils
import com.ft.xvideo.widget.MyVideo
import kotlinx.android.synthetic.main.activity_mod_md5.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import kotlin.random.Random

class VideoModMd5Activity : VideoProcessActivity(), RxFFmpegHand.OnStatusChangedListener {

    private lateinit var sourceMd5: String
    private lateinit var videoView: MyVideo
    private lateinit var bgImage: ImageView
    private lateinit var srcFile: String

    private lateinit var targetFile: String
    private lateinit var ffmpegHandler: RxFFmpegHand
    /**
     * Seeded with 10, so every instance of the activity draws the same sequence of values;
     * mergeFile passes one value from 0 to 9 to FileUtil.mergeFile.
     */
    val random = Random(10)

    private fun mergeFile() {
        startProgressWithMessage("转换中..")
        // handleComplete tells onResume that this merge has finished.
        ffmpegHandler.handleComplete = false
        GlobalScope.launch(Dispatchers.Default) {
            // targetFile is assigned on the background thread; onComplete and onResume read it
            // only after handleComplete has been set true on the main thread, which happens after
            // this assignment.
            targetFile = createOutputPath(ext = ".mp4")
            val merged = FileUtil.mergeFile(srcFile, targetFile, random.nextInt(10))
            // Moves back to the main thread so the flag, toast, dialog and navigation all run on
            // the UI thread.
            GlobalScope.launch(Dispatchers.Main) {
                ffmpegHandler.handleComplete = merged
                if (merged) {
                    // onComplete checks the lifecycle itself; if the activity is not resumed, the
                    // true handleComplete lets onResume finish the job.
                    onComplete()
                } else {
                    ToastUtils.showShort("MD5修改失败，请重试")
                    dismissProgressDialogs()
                }
            }
        }
    }

    private fun loadSource() {
        val uri = Uri.parse(srcFile)
        LogUtils.i("srcFile = $srcFile")
        showLoadingDialog()

        // Metadata is read before the layout step so the ratio below uses this video's width and
        // height.
        readVideoMetadata(srcFile);

        // Any failure while sizing the view or setting the URI shows the retriever error, closes
        // the dialog and finishes the activity.
        try {
            // The ratio string is width:height, e.g. a 1920 by 1080 video gives "1920:1080", so
            // the constraint layout sizes the view to 16:9.
            val layoutParams = videoView.layoutParams
            (layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "$videoWidth:$videoHeight"
            videoView.requestLayout()

            videoView.setVideoURI(uri)
            dismissProgressDialogs()
        } catch (e: Exception) {
            ToastUtils.showShort(getString(R.string.default_retriever_error_message))
            dismissProgressDialogs()
            finish()
        }
    }

    override fun onBegin() {
        startProgressWithMessage("深度处理中")
    }

    override fun onComplete() {
        Analytics.onEvent("handle_success","name","修改视频MD5")
        val lifecycleState = lifecycle.currentState
        LogUtils.i("LifecycleState = $lifecycleState")
        // Navigation happens only while RESUMED; in any other state isJobPending is left unchanged
        // so onResume can open the result screen when the user returns.
        if (lifecycleState == Lifecycle.State.RESUMED) {
            isJobPending = false
            dismissProgressDialogs()
            EditFinishActivity.launchWithMd5(this, targetFile, MD5Util.getFileMD5(File(targetFile)), sourceMd5)
        }
    }

    override fun onContinue() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setTransparentStatusBar(this)

        setContentView(R.layout.activity_mod_md5)

        Analytics.page("video_mod_md5")
        val statusBarHeight = UIUtils.getStatusBarHeight(this)
        val layoutParams = mod_md5_layout_title.layoutParams
        (layoutParams as ConstraintLayout.LayoutParams).topMargin = statusBarHeight.toInt()
        mod_md5_layout_title.requestLayout()

        ffmpegHandler = RxFFmpegHand(this)
        bgImage = mod_md5_iv_bg
        videoView = mod_md5_video_view
        val path = intent.getStringExtra(PARAM_PATH)
        if (path != null) {
            srcFile = path
            // Computed once here, then passed to the result screen together with the output file's
            // MD5.
            sourceMd5 = MD5Util.getFileMD5(File(srcFile))
            mod_md5_tv_src.text = sourceMd5

            loadSource()
        }

        // 视频播放完成回调
        videoView.setOnCompletionListener { mod_md5_cb_play.isChecked = false }

        // 视频播放前回调
        videoView.setOnPreparedListener {
            videoView.start()
            mod_md5_cb_play.visibility = View.VISIBLE
            // After 2000 ms the play toggle is hidden, but only if playback is still running.
            mod_md5_cb_play.postDelayed({
                if (videoView.isPlaying) {
                    mod_md5_cb_play.visibility = View.GONE
                }
            }, 2000)
        }

        mod_md5_iv_back.setOnClickListener {
            Analytics.onEvent("handle_cancel","name","修改视频MD5")
            finish()
        }
        mod_md5_video_view.setOnClickListener { if (mod_md5_cb_play.visibility == View.VISIBLE) mod_md5_cb_play.visibility = View.GONE else mod_md5_cb_play.visibility = View.VISIBLE }
        // The checkbox drives start and pause; the completion listener unchecks it when playback
        // ends.
        mod_md5_cb_play.setOnCheckedChangeListener { _, isChecked -> if (isChecked) videoView.start() else videoView.pause() }
        mod_md5_video_tv_start.setOnClickListener {
            Analytics.onEvent("handle_start","name","修改视频MD5")
            // mergeFile runs only from runWithAdGate's callback.
            runWithAdGate {
                mergeFile()
            }
        }
    }

    override fun onError(message: String) {
        ToastUtils.showShort("视频文件已损坏，请尝试更换其他视频！")
        dismissProgressDialogs()
    }

    override fun onPause() {
        super.onPause()
        videoView.pause()
    }

    override fun onProgress(progress: Int, progressTime: Int) {
        updateProgress(progress)
    }


    override fun onResume() {
        super.onResume()
        // Handles a merge that finished while the activity was not resumed; clearing isJobPending
        // makes the result screen open only once.
        if (isJobPending && ffmpegHandler.handleComplete) {
            isJobPending = false
            dismissProgressDialogs()
            EditFinishActivity.launchWithMd5(this, targetFile, MD5Util.getFileMD5(File(targetFile)), sourceMd5)
        }
        // A pending job whose handler reports an error goes through the same toast and dialog
        // handling as onError.
        if (isJobPending && ffmpegHandler.error) {
            isJobPending = false
            onError("")
        }
        // A merge still running keeps its progress dialog.
        if (!isJobPending) dismissProgressDialogs()
    }

    companion object Launcher {
        private const val PARAM_PATH = "SRC_PATH"
        private const val PARAM_DURATION = "DURATION"

        /**
         * Puts the source path under SRC_PATH and the duration under DURATION before starting the
         * activity.
         */
        fun start(context: Context, srcPath: String, duration: Long) {
            val intent = Intent(context, VideoModMd5Activity::class.java)
            intent.putExtra(PARAM_PATH, srcPath)
            intent.putExtra(PARAM_DURATION, duration)
            context.startActivity(intent)
        }
    }
}
