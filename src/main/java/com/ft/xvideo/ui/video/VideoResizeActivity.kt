/*
 * Shows a video under a movable crop overlay and crops it with FFmpeg to the chosen rectangle.
 * onCreate binds the views, loads and starts the video, then wires the seek bar. Three checkboxes
 * pick free, 1:1 or 9:16 and swap the overlay. The next button leads to startResize, which maps
 * the overlay's rectangle into video pixels and hands an FFmpeg command to RxFFmpegHand. That
 * handler's callbacks drive the progress dialog and open EditFinishActivity. The shared playing
 * flag links the play checkbox, the seek bar and progressUpdater, which keeps repeating only while
 * it is true.
 */
package com.ft.xvideo.ui.video

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle

import com.ft.xvideo.R
import com.ft.xvideo.handler.RxFFmpegHand
import com.ft.xvideo.model.MarkRect
import com.ft.xvideo.utils.FFmpegUtil
import app.screen.ScreenUtils
import com.ft.xvideo.utils.StatusBarUtils
import com.ft.xvideo.utils.ToastUtils
import com.ft.xvideo.utils.UIUtils
import com.ft.xvideo.widget.BaseMediaController
import com.ft.xvideo.widget.CropRect11View
import com.ft.xvideo.widget.CropRect916View
import com.ft.xvideo.widget.CropRectView
import com.ft.xvideo.widget.MyVideo

import app.core.stats.event.Analytics
import app.core.video.crop.CropRectProvider
import app.dialog.ConfirmDialog2
import app.video.activity.VideoProcessActivity

import jonathanfinerty.once.Once

import kotlinx.android.synthetic.main.activity_video_resize.*

class VideoResizeActivity : VideoProcessActivity(), RxFFmpegHand.OnStatusChangedListener {

  private lateinit var srcFile: String
  // 10001 free, 10002 1:1, 10003 9:16
  private var cropMode = 10001
  // Holds whichever overlay setupCropView last created, so startResize always reads the rectangle
  // of the mode now selected.
  private lateinit var cropView: CropRectProvider

  private lateinit var videoView: MyVideo
  private lateinit var mediaController: BaseMediaController
  private var playing = false
  // Records whether playback was running when a seek-bar drag began, so onStopTrackingTouch can
  // resume it afterwards.
  private var wasPlaying = false
  private var tracking = false
  private lateinit var ffmpegHandler: RxFFmpegHand
  // Set in startResize and read later by onComplete or onResume when opening the finish screen.
  private lateinit var targetFile: String
  private lateinit var animatorSet: AnimatorSet

  // Refreshes the seek bar and time label from the player, then posts itself again every 50 ms.
  // Setting playing to false ends the cycle at its next run.
  private val progressUpdater = object : Runnable {
    override fun run() {
      mediaController.setProgress(videoView.currentPosition)
      mediaController.setPlayTime(videoView.currentPosition)

      if (playing) {
        videoView.postDelayed(this, 50)
      }
    }
  }

  override fun onBackPressed() {
    showCancelDialog()
  }

  override fun onBegin() {
    startProgress()
  }

  // A progress value of zero or below is shown as 0.
  override fun onProgress(progress: Int, duration: Int) {
    if (progress > 0) {
      updateProgress(progress)
    } else {
      updateProgress(0)
    }
  }

  // Clears isJobPending so that onResume does not report the same failure a second time.
  override fun onError(message: String?) {
    isJobPending = false
    ToastUtils.showShort("视频文件已损坏，请尝试更换其他视频！")
    dismissProgressDialogs()
  }

  override fun onContinue() {}

  override fun onComplete() {
    Analytics.onEvent("handle_success", "name", "视频尺寸裁剪")

    // Navigates only while resumed. If the job ends while paused, onResume launches the finish
    // screen instead, using handleComplete. Clearing isJobPending keeps onResume from launching it a
    // second time.
    if (lifecycle.currentState === Lifecycle.State.RESUMED) {
      isJobPending = false
      dismissProgressDialogs()
      EditFinishActivity.launch(this, targetFile)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_video_resize)
    StatusBarUtils.setTransparentStatusBar(this)

    Analytics.onEvent("video_resize")

    // The extra is set by start(). srcFile is lateinit and is read by loadVideo, so it must be
    // present.
    intent.getStringExtra("SRC_PATH")?.let { srcFile = it }

    // With a transparent status bar the layout draws behind it, so the title is pushed down by the
    // bar's height.
    val statusBarHeight = UIUtils.getStatusBarHeight(this)
    (resize_layout_title.layoutParams as ConstraintLayout.LayoutParams).topMargin =
      statusBarHeight.toInt()
    resize_layout_title.requestLayout()

    ffmpegHandler = RxFFmpegHand(this)

    // The views must be bound first, because loadVideo and setupSeekBar use videoView and
    // mediaController.
    bindViews()
    loadVideo()
    setupSeekBar()
  }

  private fun showCancelDialog() {
    val dialog = ConfirmDialog2(this)
    dialog.setCallback(object : ConfirmDialog2.ConfirmCallback {
      override fun onConfirm() {
        Analytics.onEvent("handle_cancel", "name", "视频尺寸裁剪")
        finish()
      }

    })
    dialog.show()
    dialog.setMessage("确认放弃当前编辑的视频吗？")
    dialog.setConfirmText("确认")
  }

  private fun bindViews() {
    videoView = resize_video_view
    mediaController = video_edit_media_controller

    // Only the checked branch posts progressUpdater. Unchecking clears playing, which stops the
    // updater loop at its next run.
    resize_cb_play.setOnCheckedChangeListener { _, isChecked ->
      if (isChecked) {
        startPlayback()
        videoView.post(progressUpdater)
      } else {
        playing = false
        videoView.pause()
      }
    }

    // The three size checkboxes act as a radio group. The checked box disables itself so it cannot
    // be unchecked by tapping, and the other two are unchecked and re-enabled. Unchecking them
    // calls their listeners with false, and those listeners do nothing. Each change rebuilds the
    // overlay, so the earlier rectangle is dropped.
    resize_cb_free.setOnCheckedChangeListener { _, isChecked ->
      if (isChecked) {
        resize_cb_free.isEnabled = false
        resize_cb_11.isChecked = false
        resize_cb_11.isEnabled = true
        iv_cb_11_checked.visibility = View.INVISIBLE
        resize_cb_916.isChecked = false
        resize_cb_916.isEnabled = true
        iv_cb_free_checked.visibility = View.VISIBLE
        iv_cb_11_checked.visibility = View.INVISIBLE
        iv_cb_916_checked.visibility = View.INVISIBLE
        cropMode = 10001
        setupCropView()
      }
    }

    resize_cb_11.setOnCheckedChangeListener { _, isChecked ->
      if (isChecked) {
        resize_cb_11.isEnabled = false
        resize_cb_free.isChecked = false
        resize_cb_free.isEnabled = true
        resize_cb_916.isChecked = false
        resize_cb_916.isEnabled = true
        iv_cb_free_checked.visibility = View.INVISIBLE
        iv_cb_11_checked.visibility = View.VISIBLE
        iv_cb_916_checked.visibility = View.INVISIBLE
        cropMode = 10002
        setupCropView()
      }
    }
    resize_cb_916.setOnCheckedChangeListener { _, isChecked ->
      if (isChecked) {
        resize_cb_916.isEnabled = false
        resize_cb_free.isChecked = false
        resize_cb_free.isEnabled = true
        resize_cb_11.isChecked = false
        resize_cb_11.isEnabled = true
        iv_cb_free_checked.visibility = View.INVISIBLE
        iv_cb_11_checked.visibility = View.INVISIBLE
        iv_cb_916_checked.visibility = View.VISIBLE
        cropMode = 10003
        setupCropView()
      }
    }
    resize_tv_cancel.setOnClickListener {
      showCancelDialog()
    }
    title_bar_iv_back.setOnClickListener {
      showCancelDialog()
    }

    resize_tv_next.setOnClickListener {
      Analytics.onEvent("handle_start", "name", "视频尺寸裁剪")
      // The resize starts only through runWithAdGate, which receives it as a Runnable.
      runWithAdGate(Runnable { startResize() })
    }
  }

  private fun setupSeekBar() {
    mediaController.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
      override fun onProgressChanged(
        seekBar: SeekBar?,
        progress: Int,
        fromUser: Boolean
      ) {
        // The label is updated for every change, including changes made by the progress updater.
        // The video seeks only while the user is dragging.
        mediaController.updateProgress(progress, mediaController.progressSeekBar.max)

        if (tracking && fromUser) {
          videoView.seekTo(progress)
        }
      }

      override fun onStartTrackingTouch(seekBar: SeekBar?) {
        tracking = true
        wasPlaying = videoView.isPlaying
        videoView.pause()
        playing = false
      }

      override fun onStopTrackingTouch(seekBar: SeekBar?) {
        tracking = false

        // A drag released at the very end rewinds to 0 and unchecks the play box, and no playback
        // is resumed. Unchecking runs that box's listener, which pauses the video.
        if (seekBar != null && seekBar.progress == mediaController.max) {
          wasPlaying = false
          videoView.seekTo(0)
          resize_cb_play.isChecked = false
        }

        if (wasPlaying) {
          videoView.start()
          playing = true
          videoView.post(progressUpdater)
        }
      }
    })
  }

  // Converts the overlay rectangle from view pixels into video pixels by dividing by scale. An
  // offset of 0 becomes 1, and an offset past the frame becomes size minus 1. Widths and heights
  // are capped to the frame, and minus 1 more when they reach the edge. Example: mWidth 1080,
  // videoWidth 540, so scale is 2. A left of 100 gives cropX 50. A width of 1080 gives 540, which
  // is capped to 540. Since 540 + 50 reaches the frame edge, the width becomes 540 - 50 - 1 = 489.
  private fun startResize() {
    val scale = cropView.mWidth / videoWidth
    val cropRect = cropView.currentRect
    // map the on-screen crop rect to video pixels, kept inside the frame
    val markRect = MarkRect().apply {
      var cropX = (cropRect.left / scale).toInt()
      cropX = if (cropX == 0) 1 else (if (cropX >= videoWidth) videoWidth - 1 else cropX)
      x = cropX
      var cropY = (cropRect.top / scale).toInt()
      cropY = if (cropY == 0) 1 else (if (cropY >= videoHeight) videoHeight - 1 else cropY)
      y = cropY

      var cropWidth = (cropRect.width() / scale).toInt()
      cropWidth = if (cropWidth >= videoWidth) videoWidth else cropWidth

      width = (if ((cropWidth + cropX) >= videoWidth) videoWidth - cropX - 1 else cropWidth)
      var cropHeight = (cropRect.height() / scale).toInt()
      cropHeight = if (cropHeight >= videoHeight) videoHeight else cropHeight
      height = (if ((cropHeight + cropY) >= videoHeight) videoHeight - cropY - 1 else cropHeight)
    }

    // targetFile is kept in a field because the finish screen is opened later from a callback, not
    // from this method.
    targetFile = createOutputPath(".mp4")
    val cmd = FFmpegUtil.resizeVideo(
      srcFile,
      markRect.width,
      markRect.height,
      markRect.x,
      markRect.y,
      targetFile
    )
    ffmpegHandler.executeFFmpegCmd(cmd)
  }

  private fun setupCropView() {
    // Removes the previous overlay so only one rectangle view sits in the marks layout.
    resize_layout_marks.removeAllViews()
    when (cropMode) {
      10001 -> cropView = CropRectView(this)
      10002 -> cropView = CropRect11View(this)
      10003 -> cropView = CropRect916View(this)
    }
    resize_layout_marks.addView(
      cropView.rectView,
      FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT
      )
    )
    // The guide is shown only on the first overlay setup after install. showGuide defers its work
    // to the next layout pass, so marking it done here does not wait for the guide to appear.
    if (!Once.beenDone(Once.THIS_APP_INSTALL, "first_in_resizeVideo")) {
      showGuide()
      Once.markDone("first_in_resizeVideo")
    }
  }

  private fun loadVideo() {
    val uri = Uri.parse(srcFile)
    showLoadingDialog()

    // Called before the ratio string below is built from videoWidth and videoHeight.
    readVideoMetadata(srcFile)

    try {
      (videoView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio =
        "${videoWidth}:${videoHeight}"
      videoView.requestLayout()

      videoView.setVideoURI(uri)
      dismissProgressDialogs()

      // Playback starts automatically once the video is prepared, and the seek bar's range is set
      // to the duration.
      videoView.setOnPreparedListener {
        video_edit_media_controller.setMax(videoView.duration)
        playing = true
        videoView.start()
        videoView.post(progressUpdater)
      }
      // Unchecking the play box runs its listener, which clears playing and so ends the progress
      // updates.
      videoView.setOnCompletionListener {
        resize_cb_play.isChecked = false
      }
      videoView.setSeekCompleteListener { }

      setupCropView()
      dismissProgressDialogs()
    } catch (e: Exception) {
      e.printStackTrace()
      ToastUtils.showShort(getString(R.string.video_read_error))
      dismissProgressDialogs()
      finish()
    }
  }

  override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
    // a touch while the guide is shown only dismisses the guide
    if (ev?.action == MotionEvent.ACTION_DOWN) {
      // Child views in the guide layer exist only after showGuide has run. startArrowAnimation
      // runs in that same callback, so animatorSet is initialised here.
      if (rl_guide_view.childCount != 0) {
        animatorSet.cancel()
        rl_guide_view.removeAllViews()
        return true
      }
    }
    return super.dispatchTouchEvent(ev)
  }

  private fun startArrowAnimation(animView: View) {
    // Moves the arrow 100 px up and to the left and back again, at 400 ms per direction, without
    // end until cancelled.
    val xAnimator = ObjectAnimator.ofFloat(animView, "translationX", 0f, -100f)
    val yAnimator = ObjectAnimator.ofFloat(animView, "translationY", 0f, -100f)
    xAnimator.repeatMode = ValueAnimator.REVERSE
    xAnimator.repeatCount = ValueAnimator.INFINITE
    yAnimator.repeatMode = ValueAnimator.REVERSE
    yAnimator.repeatCount = ValueAnimator.INFINITE
    animatorSet = AnimatorSet()
    animatorSet.playTogether(xAnimator, yAnimator)
    animatorSet.duration = 400
    animatorSet.start()

  }

  private fun showGuide() {
    val rectView = cropView.rectView
    // Waits for layout so that rectView has a size and currentRect holds real coordinates. The
    // listener removes itself so it runs only once.
    rectView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
      override fun onGlobalLayout() {
        rectView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        // Gives the overlay and the arrow ids that the RelativeLayout rules can refer to. The hand
        // image is placed ABOVE iv_arrow_move.
        rectView.id = R.id.view_crop_rect

        val rect: RectF = cropView.currentRect

        val imageView = ImageView(this@VideoResizeActivity)
        imageView.setImageDrawable(this@VideoResizeActivity.resources.getDrawable(R.drawable.ic_guide_drag))
        imageView.id = R.id.iv_arrow_move

        val layoutParams = RelativeLayout.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 2131232599)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 2131232599)

        // Places the arrow at the crop rectangle's bottom-right corner, measured from the
        // overlay's edges. For example, a width of 1000 and rect.right of 800 give a right margin
        // of 200 px plus 7 dp.
        val rightMargin = rectView.width - rect.right
        val bottomMargin = rectView.height - rect.bottom
        layoutParams.bottomMargin = bottomMargin.toInt() + ScreenUtils.dp2px(11)
        layoutParams.rightMargin = rightMargin.toInt() + ScreenUtils.dp2px(7)
        findViewById<RelativeLayout>(R.id.rl_guide_view)
          .addView(imageView, layoutParams)

        val imageHand = ImageView(this@VideoResizeActivity)
        imageHand.setImageDrawable(this@VideoResizeActivity.resources.getDrawable(R.drawable.ic_guide_resize))
        val handParams = RelativeLayout.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        handParams.addRule(RelativeLayout.ABOVE, R.id.iv_arrow_move)
        handParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 2131232599)
        handParams.bottomMargin = ScreenUtils.dp2px(30)
        findViewById<RelativeLayout>(R.id.rl_guide_view)
          .addView(imageHand, handParams)


        startArrowAnimation(imageView)
      }
    })


  }

  private fun startPlayback() {
    playing = true
    videoView.start()
  }

  override fun onResume() {
    super.onResume()
    // Handles a result that arrived while not resumed. It runs only while isJobPending is still set,
    // so a result already handled in onComplete is not repeated.
    if (isJobPending && ffmpegHandler.handleComplete) {
      isJobPending = false
      dismissProgressDialogs()
      EditFinishActivity.launch(this, targetFile)
    }
    // Handles an error that arrived while the activity was not resumed. onError clears
    // isJobPending again and closes the dialogs.
    if (isJobPending && ffmpegHandler.error) {
      isJobPending = false
      onError("")
    }
    // A job still running keeps its progress dialog.
    if (!isJobPending) dismissProgressDialogs()
  }

  override fun onPause() {
    super.onPause()
    // Only the player is paused here. The play checkbox and the playing flag keep their current
    // state.
    videoView.pause()
  }

  override fun onDestroy() {
    // Stops the repost loop so that progressUpdater does not run against a destroyed activity.
    videoView.removeCallbacks(progressUpdater)
    // The guide's arrow animation repeats endlessly until cancelled.
    if (::animatorSet.isInitialized) animatorSet.cancel()

    super.onDestroy()
  }

  companion object {
    /**
     * Only SRC_PATH is read by this class, in onCreate.
     */
    fun start(context: Context, srcPath: String, duration: Long) {
      context.startActivity(Intent(context, VideoResizeActivity::class.java).apply {
        putExtra("SRC_PATH", srcPath)
        putExtra("DURATION", duration)
      })
    }
  }
}
