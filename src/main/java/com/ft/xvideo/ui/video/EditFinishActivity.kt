/*
 * Shows a finished video from a file path, records it in the video repository when the screen
 * opens, and lets the user play, seek, rename, delete, share or leave. onCreate reads the path and
 * two optional MD5 extras, then calls saveVideoToAlbum, which stores a VideoInfoEntity, keeps the
 * returned id in entityId and calls showVideo to size and load the player. Playback state is
 * shared by the playing flag, the play checkbox and progressRunnable. Checking the box starts
 * playback, which refreshes progress every 40 ms while playing is true, and unchecking pauses it.
 * Each repository change posts a SaveVideoEvent on RxBus.
 */
package com.ft.xvideo.ui.video

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.SeekBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider

import com.ft.xvideo.R
import com.ft.xvideo.event.SaveVideoEvent
import com.ft.xvideo.objectbox.entity.VideoInfoEntity
import com.ft.xvideo.ui.MainActivity
import com.ft.xvideo.utils.FileUtil
import com.ft.xvideo.utils.StatusBarUtils
import com.ft.xvideo.utils.ToastUtils
import com.ft.xvideo.utils.UIUtils
import com.ft.xvideo.widget.BaseMediaController
import com.ft.xvideo.widget.MyVideo

import app.core.stats.event.Analytics
import app.core2.AppEnvironment
import app.db.video.VideoInfoRepository
import app.dialog.ConfirmDialog2
import app.dialog.InputDialog
import app.rxbus.RxBus
import app.video.activity.VideoProcessActivity

import kotlinx.android.synthetic.main.activity_edit_finish.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import java.io.File

class EditFinishActivity() : VideoProcessActivity() {
    
    private lateinit var videoView: MyVideo
    private lateinit var mediaController: BaseMediaController
    private var srcPath: String? = null
    /**
     * Id returned by VideoInfoRepository.put in saveVideoToAlbum; renameVideo copies it back onto
     * videoInfo before storing it again.
     */
    private var entityId: Long = 0
    private lateinit var playInVideoCheckBox: CheckBox
    private var progressRunnable: Runnable? = null
    /**
     * True only while the seek bar is being dragged, so user progress changes seek the video only
     * during a drag.
     */
    private var seeking: Boolean = false
    /**
     * Gates both the progress loop and the delayed hiding of the checkbox; startPlayback sets it,
     * and pausePlayback and the start of a drag clear it.
     */
    private var playing: Boolean = false
    
    /**
     * Whether the video was playing when a drag began; written back into the checkbox when the
     * drag ends.
     */
    private var resumeAfterSeek: Boolean = false
    private lateinit var savePath: String
    private val playToggleListener = PlayToggleListener()
    private var videoInfo: VideoInfoEntity? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setTransparentStatusBar(this)
        setContentView(R.layout.activity_edit_finish)

        // Pushes the title bar down by the status bar height, because the status bar is
        // transparent and the layout draws under it.
        val statusBarHeight = UIUtils.getStatusBarHeight(this)
        var params = edit_finish_layout_title.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = statusBarHeight.toInt()

        edit_finish_layout_title.requestLayout()
        videoView = findViewById(R.id.edit_finish_video_view)


        videoView.setOnClickListener(playToggleListener)
        playInVideoCheckBox = findViewById(R.id.coded_cb_play_in_video)
        // The checkbox is the single play/pause switch: other code changes isChecked and this
        // listener does the work, so it fires only when the checked state actually changes.
        playInVideoCheckBox.setOnCheckedChangeListener { _, isChecked -> if (isChecked) startPlayback() else pausePlayback() }
        mediaController = findViewById(R.id.video_edit_media_controller)

        srcPath = intent.getStringExtra("SRC_PATH")

        val md5New = intent.getStringExtra("MD5_RESULT")
        val md5Source = intent.getStringExtra("MD5_SOURCE")

        if (TextUtils.isEmpty(srcPath)) {
            finish()
        } else {
            saveVideoToAlbum()
        }

        if (TextUtils.isEmpty(md5New)) {
            edit_finish_layout_new.visibility = View.GONE
        } else {
            edit_finish_layout_new.visibility = View.VISIBLE
            edit_finish_tv_new.text = md5New
        }

        if (TextUtils.isEmpty(md5Source)) {
            edit_finish_layout_source.visibility = View.GONE
        } else {
            edit_finish_layout_source.visibility = View.VISIBLE
            edit_finish_tv_source.text = md5Source
        }

        // Keeps the text before the first ".mp4", e.g. "clip.mp4" becomes "clip".
        var fileName = FileUtil.getFileName(srcPath)
        if (fileName.contains(".mp4")) {
            fileName = fileName.split(".mp4")[0]
        }

        edit_finish_tv_title.text = fileName
        coded_iv_delete.setOnClickListener {
            confirmDelete()
        }
        coded_iv_rename.setOnClickListener {
            // The title shown on screen becomes the initial text of the rename dialog.
            renameVideo(savePath, edit_finish_tv_title.text.trim().toString())
        }
        coded_iv_replay.setOnClickListener {
            videoView.seekTo(0)
            // If the box was unchecked, this already starts playback through its listener; the
            // explicit call below covers the case where it was checked already.
            playInVideoCheckBox.isChecked = true
            startPlayback()
        }
        title_bar_iv_back.setOnClickListener {
            backToWorks()
        }
        // Re-edit just closes this screen and returns to the previous activity in the back stack.
        title_bar_tv_re_edit.setOnClickListener {
            Analytics.onEvent("handle_rebuild")
            finish()
        }
        coded_iv_share.setOnClickListener {
            shareVideo(srcPath)
        }

        setupSeekBar()
    }

    private fun setupSeekBar() {
        mediaController.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Mirrors the bar position into the controller display for both user and
                // programmatic changes.
                mediaController.updateProgress(progress, mediaController.progressSeekBar.max)
                if (seeking && fromUser) {
                    videoView.seekTo(progress)
                }
            }

            override fun onStartTrackingTouch(bar: SeekBar?) {
                seeking = true
                playing = false
                // Read before pausing, since pausePlayback makes isPlaying false.
                resumeAfterSeek = videoView.isPlaying
                playInVideoCheckBox.isChecked = false
                pausePlayback()
            }

            override fun onStopTrackingTouch(bar: SeekBar?) {
                seeking = false
                // Restoring true lets the checkbox listener call startPlayback; if it was false,
                // the box stays unchecked and no callback runs.
                playInVideoCheckBox.isChecked = resumeAfterSeek
            }

        })
    }

    private fun pausePlayback() {
        videoView.pause()
        playing = false
        // Paused state always shows the checkbox again; startPlayback hides it 2 seconds after it
        // resumes.
        playInVideoCheckBox.visibility = View.VISIBLE
    }

    private fun saveVideoToAlbum() {
        showLoadingDialog()
        ToastUtils.showShort("视频已保存到相册")


        srcPath?.let {
            savePath = it
            FileUtil.notifyMediaFresh(savePath)
            val videoName = FileUtil.getFileName(savePath)
            // The title is the name up to the first dot, e.g. "clip.final.mp4" gives "clip".
            val dot = videoName.indexOf(".", 0, false)
            val title = videoName.substring(0, dot)
            // The entity records the path, the file size and the current time; the id that put
            // returns is kept in entityId for later renames.
            videoInfo = VideoInfoEntity(
                0L,
                savePath,
                FileUtil.getFileSize(File(savePath)),
                "",
                System.currentTimeMillis(),
                title,
                ""
            )
            videoInfo?.apply {
                entityId = VideoInfoRepository.put(this)
                RxBus.getDefault().post(SaveVideoEvent())
            }
            showVideo()
        }
    }

    private fun shareVideo(path: String?) {
        Analytics.onEvent("share_list")
        val intent = Intent(Intent.ACTION_SEND)
        // NEW_TASK is needed because the share is started from the application context rather than
        // this activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.type = "video/*"
        var targetFound = false

        val resolveInfos =
            AppEnvironment.getInstance().context.packageManager.queryIntentActivities(
                intent,
                PackageManager.MATCH_DEFAULT_ONLY
            )
        if (resolveInfos.isEmpty()) return
        // only shares when WeChat's share screen is available
        for (resolveInfo in resolveInfos) {
            val name = resolveInfo.activityInfo.name
            if (name.contains("com.tencent.mm.ui.tools.ShareImgUI")) {
                // The stream is a content URI from FileProvider whose authority is the package
                // name plus ".fileProvider"; getUriForFile throws if no provider with that
                // authority covers the file.
                intent.putExtra(
                    Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                        AppEnvironment.getInstance().context,
                        "${AppEnvironment.getInstance().context.packageName}.fileProvider",
                        File(path)
                    )
                )
                intent.setPackage(resolveInfo.activityInfo.packageName)
                intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name)
                targetFound = true
                break
            }
        }
        // With no matching activity the share does nothing and shows no message.
        if (targetFound) {
            AppEnvironment.getInstance().context.startActivity(intent)
        }
    }

    private fun confirmDelete() {
        val dialog = ConfirmDialog2(this)
        dialog.setCallback(object : ConfirmDialog2.ConfirmCallback {
            override fun onConfirm() {
                // If videoInfo is null, the repository is left alone but the toast and finish
                // still happen.
                videoInfo?.apply {
                    VideoInfoRepository.remove(this)
                    RxBus.getDefault().post(SaveVideoEvent())
                }
                ToastUtils.showShort("删除成功")
                finish()
            }
        })
        dialog.show()
        // The message is set after show().
        dialog.setMessage("确认删除该视频吗？")
    }

    private fun renameVideo(path: String?, name: String) {
        val dialog = InputDialog(this)
        dialog.setListener(object : InputDialog.InputListener {
            override fun onConfirm(rename: String) {
                edit_finish_tv_title.text = rename
                videoInfo?.apply {
                    // Putting the stored id back makes this put carry the same id that the first
                    // put returned.
                    this.id = entityId
                    this.title = rename
                    VideoInfoRepository.put(this)
                    RxBus.getDefault().post(SaveVideoEvent())
                }
            }
        })
        dialog.show()
        dialog.setInputText(name)
    }

    private fun showVideo() {
        // Dispatchers.Main posts this block, so the player is set up on the main thread after
        // onCreate returns.
        GlobalScope.launch(Dispatchers.Main) {
            val srcUri = Uri.parse(srcPath)

            srcPath?.let {
                // readVideoMetadata fills videoWidth and videoHeight, which become the view's
                // aspect ratio, e.g. 1080 and 1920 give "1080:1920".
                readVideoMetadata(it)
                val layoutParams = videoView.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.dimensionRatio = "$videoWidth:$videoHeight"
                videoView.requestLayout()
                videoView.setVideoURI(srcUri)
                dismissProgressDialogs()
            }
            // The existing runnable is reused so that removeCallbacks in startPlayback cancels the
            // same instance it posted.
            progressRunnable = if (progressRunnable == null) {
                object : Runnable {
                    override fun run() {
                        // The loop reschedules itself every 40 ms, about 25 updates a second, and
                        // stops as soon as playing turns false.
                        if (playing) {
                            mediaController.progress =
                                videoView.currentPosition
                            mediaController.playTime =
                                videoView.currentPosition
                            videoView.postDelayed(
                                progressRunnable,
                                40
                            )
                        }
                    }
                }
            } else {
                progressRunnable
            }
            videoView.setOnCompletionListener {
                // Unchecking the box calls pausePlayback through its listener, so finished
                // playback resets the play state.
                playInVideoCheckBox.isChecked = false
                playInVideoCheckBox.visibility = View.VISIBLE
            }
            videoView.setOnPreparedListener {
                val mediaController =
                    findViewById<BaseMediaController>(R.id.video_edit_media_controller)
                // The bar's maximum is the duration in milliseconds, so progress values pass
                // straight to seekTo.
                mediaController.max = videoView.duration
                startPlayback()
            }
        }
    }

    private fun startPlayback() {
        playing = true
        videoView.start()
        // Removing before posting keeps repeated starts from running several progress loops at
        // once.
        videoView.removeCallbacks(progressRunnable)
        videoView.post(progressRunnable)
        // Hides the checkbox 2 seconds after start, but only if playback is still running by then.
        playInVideoCheckBox.postDelayed(object : Runnable {
            override fun run() {
                if (playing) {
                    playInVideoCheckBox.visibility = View.GONE
                }
            }
        }, 2000)
    }

    private fun backToWorks() {
        val intent = Intent(this@EditFinishActivity, MainActivity::class.java)
        // Opens MainActivity with TO_WORKS set to 1 and closes this screen.
        intent.putExtra("TO_WORKS", 1)
        startActivity(intent)
        finish()
    }

    /**
     * Back goes to MainActivity rather than to the previous screen.
     */
    override fun onBackPressed() {
        backToWorks()
    }

    public override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Pauses only the player; the playing flag and the checkbox keep their state.
        videoView.pause()
    }

    companion object Navigator {

        /**
         * Without MD5 extras, both MD5 rows stay hidden on the screen.
         */
        fun launch(
            context: Context,
            targetPath: String
        ) {
            val intent = Intent(context, EditFinishActivity::class.java)
            intent.putExtra("SRC_PATH", targetPath)
            context.startActivity(intent)
        }

        /**
         * Both hashes are shown in their own rows; an empty string hides its row.
         */
        fun launchWithMd5(
            context: Context,
            targetPath: String,
            modMd5: String,
            sourceMd5: String
        ) {
            val intent = Intent(context, EditFinishActivity::class.java)
            intent.putExtra("SRC_PATH", targetPath)
            intent.putExtra("MD5_RESULT", modMd5)
            intent.putExtra("MD5_SOURCE", sourceMd5)
            context.startActivity(intent)
        }
    }

    inner class PlayToggleListener : View.OnClickListener {
        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.edit_finish_video_view -> {
                    // A tap on the video flips the checkbox state and starts or pauses playback to
                    // match.
                    if (playInVideoCheckBox.isChecked) {
                        pausePlayback()
                        playInVideoCheckBox.isChecked = false
                    } else {
                        playInVideoCheckBox.isChecked = true
                        startPlayback()
                    }
                }
            }
        }

    }

}
