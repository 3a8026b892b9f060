/*
 * Plays a video passed in through the SRC_PATH extra and, when the start button is pressed, runs
 * an FFmpeg command from FFmpegUtil.muteVideo to write a new mp4. The finished file is then handed
 * to EditFinishActivity. onCreate sizes and loads the player through setupVideo and wires a
 * checkbox that both shows playback state and drives start and pause. RxFFmpegHand reports back
 * through the listener callbacks at the bottom. isJobPending and targetFile are shared between
 * onComplete and onResume, so a job that ends while the screen is in the background is handled
 * once the screen returns.
 */
package com.ft.xvideo.ui.video

import android.content.Context
import android.content.Intent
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
import com.ft.xvideo.utils.FFmpegUtil
import com.ft.xvideo.utils.LogUtils
import com.ft.xvideo.utils.StatusBarUtils
import com.ft.xvideo.utils.ToastUtils
import com.ft.xvideo.utils.UIUtils
import com.ft.xvideo.widget.MyVideo

import app.core.stats.event.Analytics
import app.video.activity.VideoProcessActivity

class VideoMuteActivity : VideoProcessActivity(), RxFFmpegHand.OnStatusChangedListener {

    /**
     * Created in onCreate with this activity as its listener; onResume reads its handleComplete
     * and error flags.
     */
    private lateinit var ffmpegHandler:RxFFmpegHand
    /**
     * Assigned in onCreate only when the SRC_PATH extra is present.
     */
    private lateinit var srcFile: String
    /**
     * Assigned when the gated start runnable runs, and read again by onComplete and onResume to
     * open the finish screen.
     */
    private lateinit var targetFile: String


    private lateinit var videoView: MyVideo

    private lateinit var bgImageView: ImageView


    /**
     * The loading dialog is closed on both paths. Any exception while sizing the view or setting
     * the URI shows the corrupted-file toast and closes the screen.
     */
    fun setupVideo(){
        var uri = Uri.parse(srcFile)
        LogUtils.i("srcFile = $srcFile")
        showLoadingDialog()
        // Runs before the ratio is built, so the ratio uses the videoWidth and videoHeight values
        // held after this call.
        readVideoMetadata(srcFile)

        try{
            val lp = videoView.layoutParams as ConstraintLayout.LayoutParams
            // For example, 1920 and 1080 give "1920:1080", and ConstraintLayout keeps the player
            // at that aspect.
            val ratio = "$videoWidth:$videoHeight"
            lp.dimensionRatio = ratio
            videoView.requestLayout()

            videoView.setVideoURI(uri)
            dismissLoadingDialog()
        }catch (e:Exception){
            ToastUtils.showShort(getString(R.string.video_file_is_corrupted))
            dismissLoadingDialog()
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtils.setTransparentStatusBar(this)
        setContentView(R.layout.layout_mute)

        Analytics.page("video_mute")

        val statusBarHeight = UIUtils.getStatusBarHeight(this).toFloat()

        val titleLayout = findViewById<RelativeLayout>(R.id.mute_layout_title)
        val titleLp = titleLayout.layoutParams as ConstraintLayout.LayoutParams
        // Pushes the title down by the status bar height so it sits below the transparent status
        // bar.
        titleLp.topMargin = statusBarHeight.toInt()
        titleLayout.requestLayout()

        ffmpegHandler = RxFFmpegHand(this)
        bgImageView = findViewById<ImageView>(R.id.mute_iv_bg)
        videoView = findViewById<MyVideo>(R.id.mute_video_view)

        val path:String ? = intent.getStringExtra("SRC_PATH")

        path?.let {
            srcFile = path
            setupVideo()
        }

        // Unchecking the box also fires its checked-change listener, which calls pause.
        videoView.setOnCompletionListener{
            val cb  = findViewById<CheckBox>(R.id.mute_cb_play)
            cb.isChecked = false
        }

        // Playback starts on its own. The control is shown and, after 2000 ms, hidden only if the
        // video is still playing, so a paused video keeps it visible.
        videoView.setOnPreparedListener{
            videoView.start()
            val cb  = findViewById<CheckBox>(R.id.mute_cb_play)
            cb.visibility = View.VISIBLE
            cb.postDelayed({
                if(videoView.isPlaying){ cb.visibility = View.GONE }
            },2000)
        }


        val back = findViewById<ImageView>(R.id.mute_iv_back)
        back.setOnClickListener{
            Analytics.onEvent("handle_cancel", "name", "视频消音")
            finish()
        }

        videoView.setOnClickListener {
            val cb  = findViewById<CheckBox>(R.id.mute_cb_play)
            if(cb.visibility==View.VISIBLE){
                cb.visibility = View.GONE
            }else{
                cb.visibility = View.VISIBLE
            }
        }

        val cb  = findViewById<CheckBox>(R.id.mute_cb_play)
        // The checkbox state drives the player: checked starts playback and unchecked pauses it.
        cb.setOnCheckedChangeListener{
            _,isChecked->
            if(isChecked){
                videoView.start()
            }else{
                videoView.pause()
            }
        }

        val start = findViewById<TextView>(R.id.mute_video_tv_start)
        start.setOnClickListener{
            Analytics.onEvent("handle_start", "name", "视频消音")
            // The output path and command are built only when runWithAdGate runs this runnable.
            // The command gets the source, videoWidth and the new .mp4 path.
            runWithAdGate(Runnable {
                targetFile = createOutputPath(".mp4")
                LogUtils.i("targetFile = $targetFile")
                val cmd = FFmpegUtil.muteVideo(srcFile,videoWidth,targetFile)
                ffmpegHandler.executeFFmpegCmd(cmd)
            })
        }

    }

    override fun onPause() {
        super.onPause()
        videoView.pause()
    }

    override fun onResume() {
        super.onResume()

        // Handle a job that finished or failed while the screen was not in front
        if(isJobPending){
            if (ffmpegHandler.handleComplete){
                isJobPending = false
                dismissProgressDialogs()
                EditFinishActivity.launch(this, targetFile)
            }
        }
        // This check comes after the completion check, so once a completed job has cleared
        // isJobPending, a set error flag is not reported.
        if(isJobPending){
            if(ffmpegHandler.error){
                isJobPending = false
                onError("")
            }
        }
        // A loading dialog left from before the pause is closed; a job still running keeps its
        // progress dialog.
        if (!isJobPending) dismissProgressDialogs()
    }

    companion object {
        /**
         * onCreate reads SRC_PATH from these extras.
         */
        fun start(context: Context, srcPath:String, duration:Long) {
            var intent = Intent(context, VideoMuteActivity::class.java)
            intent.putExtra("SRC_PATH", srcPath)
            intent.putExtra("DURATION", duration)
            context.startActivity(intent)
        }
    }


    /**
     * Clears the pending flag first, so onResume will neither launch nor report this job again.
     */
    override fun onError(message: String?) {
        isJobPending = false
        ToastUtils.showShort("视频文件已损坏，请尝试更换其他视频！")
        dismissProgressDialogs()
    }

    override fun onContinue() {

    }

    override fun onBegin() {
        startProgress()
    }

    override fun onProgress(progressTime: Int, totalTime: Int) {
        updateProgress(progressTime)
    }

    override fun onComplete() {
        Analytics.onEvent("handle_success", "name", "视频消音")
        LogUtils.i("LifecycleState = ${lifecycle.currentState}")
        // The next screen opens only while resumed. Otherwise isJobPending is left as it is, so
        // onResume launches it through ffmpegHandler.handleComplete.
        if(lifecycle.currentState== Lifecycle.State.RESUMED){
            isJobPending = false
            dismissProgressDialogs()
            EditFinishActivity.launch(this, targetFile)
        }
    }



}
