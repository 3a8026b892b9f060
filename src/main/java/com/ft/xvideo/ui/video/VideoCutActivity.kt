/*
 * Lets the user pick a time range of a video by dragging handles on a thumbnail strip, previews
 * that range in a video view, and cuts it to a new MP4 with an FFmpeg command. onCreate wires the
 * views and listeners. initVideo then sets the range to the whole clip, prepares playback, loads
 * ten thumbnails and adds the draggable TimeCutRectView. Handle drags turn pixel positions into
 * millisecond times in startTime, endTime and dragTime, and a 20 ms polling Runnable moves the
 * frame marker and stops at endTime. needPlay is the shared flag that decides whether a finished
 * seek starts playback and whether polling continues; cut results arrive through the RxFFmpegHand
 * callbacks.
 */
package com.ft.xvideo.ui.video

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ft.xvideo.R
import com.ft.xvideo.handler.RxFFmpegHand
import com.ft.xvideo.utils.FFmpegUtil
import com.ft.xvideo.utils.LogUtils
import app.screen.ScreenUtils
import com.ft.xvideo.utils.StatusBarUtils
import com.ft.xvideo.utils.ToastUtils
import com.ft.xvideo.utils.UIUtils
import com.ft.xvideo.widget.CutTimeView
import com.ft.xvideo.widget.MyVideo
import com.ft.xvideo.widget.TimeCutRectView

import app.screen.DisplayUtils
import app.core.stats.event.Analytics
import app.video.activity.VideoProcessActivity
import app.dialog.ConfirmDialog2

import jonathanfinerty.once.Once

import kotlinx.android.synthetic.main.activity_video_cut.*

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * 剪裁
 */
class VideoCutActivity : VideoProcessActivity(), RxFFmpegHand.OnStatusChangedListener {

    /**
     * Marker position in track pixels, computed from playback progress and clamped to the end
     * handle; it is logged, while the drawn marker uses a separately computed position.
     */
    private var framePositionX = 0f

    /**
     * Horizontal inset shared by the thumbnail strip and the cut view; half of it is applied as
     * the left margin and half as the right.
     */
    private val frameMargin = ScreenUtils.dp2px(40)
    /**
     * Polling loop created once the cut view has been laid out; it stays null until then.
     */
    private var progressRunnable: Runnable? = null
    private lateinit var srcFile: String
    private lateinit var rxHandler: RxFFmpegHand
    private lateinit var targetFile: String
    /**
     * Formats millisecond counts as elapsed time; the UTC zone keeps a value like 15000 rendering
     * as 00:15.0 instead of being shifted by the local offset.
     */
    private val timeFormat = SimpleDateFormat("mm:ss.S", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }
    private var screenWidth = 0
    private var screenHeight = 0
    /**
     * startTime, dragTime and endTime are positions in milliseconds; dragTime is the point
     * startPlayback seeks to.
     */
    private var startTime = 0F
    private var dragTime = 0F
    private var endTime = 0F
    /**
     * Clip length in milliseconds from the launch intent, 0 if the extra is missing.
     */
    private var duration = 0L
    private var cutRectView: TimeCutRectView? = null


    private lateinit var videoView: MyVideo
    private lateinit var bgImage: ImageView
    private lateinit var tvTime: TextView
    private lateinit var tvTotalTime: TextView
    private lateinit var ctvStart: CutTimeView
    private lateinit var ctvFrame: CutTimeView
    private lateinit var ctvEnd: CutTimeView
    private lateinit var animatorSet: AnimatorSet
    /**
     * While true, a completed seek starts the video and the polling Runnable keeps rescheduling
     * itself.
     */
    private var needPlay = false


    companion object Launcher {
        /**
         * Passes the source path and the duration under the keys that onCreate reads back; the
         * duration is treated as milliseconds throughout.
         */
        fun start(context: Context, srcPath: String, duration: Long) {
            Intent(context, VideoCutActivity::class.java).apply {
                putExtra("SRC_PATH", srcPath)
                putExtra("DURATION", duration)
            }.let {
                context.startActivity(it)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setTransparentStatusBar(this)
        setContentView(R.layout.activity_video_cut)
        Analytics.onEvent("video_time_cut")
        screenWidth = ScreenUtils.getScreenWidth(this)
        screenHeight = ScreenUtils.getScreenHeight(this)
        val statusBarHeight = UIUtils.getStatusBarHeight(this)
        (cut_layout_title.layoutParams as ConstraintLayout.LayoutParams).topMargin = statusBarHeight.toInt()
        cut_layout_title.requestLayout()

        // The launcher must supply SRC_PATH, because the lateinit srcFile is read later by
        // initVideo and the cut command.
        intent.getStringExtra("SRC_PATH")?.also {
            srcFile = it
            LogUtils.i("src file = $srcFile")
        }
        duration = intent.getLongExtra("DURATION", 0)
        // FFmpeg执行命令的处理类
        rxHandler = RxFFmpegHand(this)
        bgImage = cut_iv_bg
        videoView = cut_video_view
        tvTime = cut_video_tv_time
        tvTotalTime = cut_video_tv_total_time
        ctvStart = cut_video_ctv_start
        ctvFrame = cut_video_ctv_frame
        ctvEnd = cut_video_ctv_end
        cut_video_tv_cancel.setOnClickListener {
            showCancelDialog()
        }
        // Tapping the video only toggles the play button's visibility; it does not change
        // playback.
        cut_video_view.setOnClickListener {
            if (cut_video_cb_play.visibility == View.GONE) {
                cut_video_cb_play.visibility = View.VISIBLE
            } else {
                cut_video_cb_play.visibility = View.GONE
            }
        }
        cut_iv_back.setOnClickListener {
            showCancelDialog()
        }

        cut_video_tv_next.setOnClickListener {
            // 统计事件，开始编辑视频
            Analytics.onEvent("handle_start", "name", "视频时长裁剪")

            // The output path and command are built only inside runWithAdGate.
            runWithAdGate {
                LogUtils.i("execute src file = $srcFile")
                targetFile = createOutputPath(".mp4")
                LogUtils.i("targetFile=$targetFile")
                // Passes startTime and the range length, both truncated to Int; a range of 15000
                // to 45000 gives 15000 and 30000. targetFile is assigned here and read later by
                // onComplete and onResume.
                rxHandler.executeFFmpegCmd(
                    FFmpegUtil.cutVideo(
                        srcFile, videoWidth, startTime.toInt(), (endTime - startTime).toInt(), targetFile
                    )
                )
            }
        }

        // The checkbox drives playback, and setting it to false from code also lands here.
        cut_video_cb_play.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                startPlayback()
            } else {
                pausePlayback(false, false)
            }
        }

        initVideo()
    }


    /**
     * Only confirmation is handled: it records the cancel event and finishes the activity.
     */
    private fun showCancelDialog() {
        ConfirmDialog2(this).also {
            it.setCallback(object : ConfirmDialog2.ConfirmCallback {
                override fun onConfirm() {
                    // 统计事件，取消编辑视频
                    Analytics.onEvent("handle_cancel", "name", "视频时长裁剪")

                    finish()
                }

            })

        }.apply {
            show()
            setMessage("确认放弃当前编辑的视频吗？")
            setConfirmText("确认")
        }

    }


    private fun addCutRectView() {
        cutRectView = TimeCutRectView(this).also {
            // Zero width and height mean match-constraints, so the view spans video_cut_frame
            // vertically and the parent horizontally, minus half of frameMargin on each side.
            val layoutParams = ConstraintLayout.LayoutParams(0, 0).apply {
                topToTop = R.id.video_cut_frame
                bottomToBottom = R.id.video_cut_frame
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                leftMargin = frameMargin / 2
                rightMargin = frameMargin / 2
            }

            it.setListener(object : TimeCutRectView.CutListener {
                // Hides the start and end time labels once a handle drag ends.
                override fun onCutEnd() {
                    ctvStart.visibility = View.GONE
                    ctvEnd.visibility = View.GONE
                }

                override fun onCutMoved(startX: Float, endX: Float, isStart: Boolean) {
                    // Unchecking the play box pauses playback through its listener if it was
                    // checked. The preview then seeks to the boundary being moved, so the user
                    // sees that frame.
                    cut_video_cb_play.isChecked = false
                    updateRange(startX, endX, isStart)
                    if (isStart) {
                        seekAndPause(startTime.toInt())
                    } else {
                        seekAndPause(endTime.toInt())
                    }
                }
            })

            it.setFrameListener(object : TimeCutRectView.FrameListener {
                override fun onRangeChanged(startX: Float, endX: Float) {
                    // Dragging the frame marker shows that moment paused.
                    updateDragTime(startX, endX)
                    seekAndPause(dragTime.toInt())
                }

                override fun onTouchEnd() {
                    ctvFrame.visibility = View.GONE
                }
            })

            // Pixels per second across the screen width: a 1080 px screen and a 60000 ms clip give
            // 18 px.
            it.setLimitDis(ScreenUtils.getScreenWidth(this) / (duration / 1000F))
            video_cut_layout_container.addView(it, layoutParams)

            // Registered after addView, so the polling loop is built only once the view has a
            // measured width.
            it.viewTreeObserver.addOnGlobalLayoutListener(
                TrackSyncListener(
                    it,
                    this,
                    layoutParams
                )
            )
        }
    }

    /**
     * 时间轴布局完成后创建播放进度刷新任务
     */
    inner class TrackSyncListener(
        val rectView: TimeCutRectView,
        val activity: VideoCutActivity,
        val params: ConstraintLayout.LayoutParams
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Runs once. It removes itself, captures the measured track width and builds
         * progressRunnable. Each run while needPlay holds and the video plays places the frame
         * marker, then either stops at endTime or copies the current position into dragTime. The
         * Runnable reposts itself every 20 ms while needPlay holds; after needPlay is cleared, the
         * pending run sees false and the loop ends. The guide is shown here, so it appears over a
         * laid-out timeline.
         */
        override fun onGlobalLayout() {
            showGuideOnce()
            rectView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val trackSize = rectView.measuredWidth
            activity.progressRunnable = object : Runnable {
                override fun run() {
                    if (needPlay) {
                        if (activity.videoView.isPlaying) {
                            activity.framePositionX =
                                trackSize.toFloat() * activity.videoView.currentPosition / activity.videoView.duration

                            //裁剪时长的时间轴右侧边界
                            val endPosition =
                                activity.endTime * trackSize / activity.videoView.duration
                            //裁剪时长的时间轴左侧边界
                            val startPosition =
                                activity.startTime * trackSize / activity.videoView.duration

                            if (activity.framePositionX > endPosition) {
                                activity.framePositionX = endPosition
                            }

                            //真实长度
                            val realEndPosition =
                                trackSize * activity.endTime / activity.videoView.duration - ScreenUtils.dp2px(
                                    20
                                )
                            val realStartPosition =
                                trackSize * activity.startTime / activity.videoView.duration + ScreenUtils.dp2px(
                                    20
                                )
                            val realTrackSize = realEndPosition - realStartPosition
                            val ratio =
                                ((activity.dragTime - activity.startTime) / (activity.endTime - activity.startTime))
                            var positionX = ratio * realTrackSize + realStartPosition
                            // Keeps the marker from passing the end edge.
                            if (positionX >= realEndPosition) {
                                positionX = realEndPosition
                            }
                            cutRectView?.setFrameX(positionX)

                            LogUtils.i("framePositionX = ${activity.framePositionX}")
                            LogUtils.i("ratio = ${ratio}")
                            LogUtils.i("currentPosition = ${activity.videoView.currentPosition}; duration = ${activity.videoView.duration}")
                            LogUtils.i("trackSize = $trackSize ,realTrackSize = $realTrackSize")
                            LogUtils.i("endPosition = $endPosition ,realEndPosition = $realEndPosition")


                            // Reaching the end of the range pauses, clears needPlay and rewinds to
                            // startTime, so the next play starts from the beginning of the range.
                            if (activity.videoView.currentPosition >= activity.endTime.toInt()) {
                                activity.videoView.pause()
                                activity.needPlay = false
                                activity.videoView.seekTo(activity.startTime.toInt())
                                activity.dragTime = activity.startTime
                                LogUtils.i("endPosition = $endPosition ,startPosition = $startPosition")
                                activity.dragTime = activity.startTime
                            } else {
                                activity.dragTime = activity.videoView.currentPosition.toFloat()
                            }
                        }
                        activity.videoView.postDelayed(this, 20L)
                    }
                }
            }
        }
    }


    /**
     * 暂停并拖动到指定进度
     */
    private fun seekAndPause(time: Int) {
        // needPlay is cleared before seeking, so the seek-complete listener pauses and shows the
        // play button instead of starting playback.
        pausePlayback(true, false)
        videoView.seekTo(time)
    }


    private fun startPlayback() {
        // Playback does not start here: once the seek to dragTime finishes, the seek-complete
        // listener starts the video and the polling loop because needPlay is set.
        needPlay = true
        LogUtils.i("needPlay = $needPlay ,startTime = ${startTime} ,dragTime = ${dragTime}, endTime = ${endTime}")
        videoView.seekTo(dragTime.toInt())
    }

    private fun pausePlayback(fromUser: Boolean, fromShare: Boolean) {
        // Setting the checkbox to false fires its listener and calls this method once more; that
        // call finds the box already unchecked, so the re-entry stops there.
        needPlay = false
        videoView.pause()
        videoView.removeCallbacks(progressRunnable)
        cut_video_cb_play.isChecked = false
    }

    private fun initVideo() {
        // The loading dialog is dismissed by setupVideoView on both success and failure.
        showLoadingDialog()
        val uri = Uri.parse(srcFile)
        // 获取视频文件宽高
        readVideoMetadata(srcFile)
        // 初始化视频播放重要配置
        setupVideoView(uri)
        // The range starts as the whole clip.
        startTime = 0F
        endTime = duration.toFloat()

        buildFrameThumbnails()
        LogUtils.i("prepare end TIME = $endTime")
    }

    /**
     * 首次进入时显示操作引导
     */
    private fun showGuideOnce() {
        // Once records the tag, so the guide and its arrow animation appear only while the tag is
        // unmarked.
        if (!Once.beenDone(0, "FIRS_IN_CUTEVIDEO")) {
            iv_guide_view_anim.visibility = View.VISIBLE
            iv_guide_view.visibility = View.VISIBLE
            startArrowAnimation(iv_guide_view_anim)
            Once.markDone("FIRS_IN_CUTEVIDEO")
        }
    }

    /**
     * 左右移动动画
     */
    private fun startArrowAnimation(view: View) {
        // Slides the view 100 px left and back without end, each leg taking 400 ms;
        // dispatchTouchEvent cancels it.
        val xAnimator = ObjectAnimator.ofFloat(view, "translationX", 0f, -100f).apply {
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
        }
        animatorSet = AnimatorSet().also {
            it.playTogether(xAnimator)
            it.duration = 400
            it.start()

        }
    }

    /**
     * Any exception during setup shows an error toast, closes the dialog and finishes the
     * activity.
     */
    private fun setupVideoView(uri: Uri) {
        try {
            (videoView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio =
                "${videoWidth}:${videoHeight}"
            videoView.requestLayout()

            // Playback starts automatically once the player is prepared, from dragTime.
            videoView.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
                override fun onPrepared(mp: MediaPlayer?) {
                    startPlayback()
                }

            })
            videoView.setVideoURI(uri)

            videoView.setSeekCompleteListener(object : MyVideo.SeekCompleteListener {
                // A completed seek is where playback actually starts or is held paused, depending
                // on needPlay.
                override fun onSeekComplete() {
                    if (needPlay) {
                        videoView.start()
                        videoView.post(progressRunnable)
                        LogUtils.i("needPlay seekComplete currentPosition = ${videoView.currentPosition}")
                    } else {
                        videoView.pause()
                        cut_video_cb_play.isChecked = false
                        cut_video_cb_play.visibility = View.VISIBLE
                        LogUtils.i("seekComplete currentPosition = ${videoView.currentPosition}")
                    }

                }
            })

            // Completion resets dragTime to startTime, so the next play starts at the beginning of
            // the range.
            videoView.setOnCompletionListener {
                LogUtils.i("video complete")
                cut_video_cb_play.isChecked = false
                cut_video_cb_play.visibility = View.VISIBLE
                this.dragTime = this.startTime
            }


            // Both labels show the full duration at first; updateRange later replaces tvTime with
            // the selected length.
            val time = "/" + timeFormat.format(duration)

            tvTime.text = timeFormat.format(duration)
            tvTotalTime.text = time
            addCutRectView()
            dismissProgressDialogs()
        } catch (e: Exception) {
            ToastUtils.showShort(getString(R.string.video_error))
            dismissProgressDialogs()
            finish()
        }

    }


    private fun buildFrameThumbnails() {
        // 生成帧图片
        cut_video_frame.removeAllViews()

        // 根据视频真实时长，获取10张帧图，然后添加到布局中，每张图高60dp，时间点为序号*总时长/10
        val delta = duration / 10

        val height = DisplayUtils.dpToPx(60f)
        // Integer division sets the spacing: a 30000 ms clip gives delta 3000, so frames fall at
        // 3000 through 30000 ms, the last one at the very end.
        for (i in 1..10) {

            // 根据时间获取帧图
            val imageView = ImageView(this).apply {
                layoutParams = LinearLayout.LayoutParams(
                    0, height
                ).apply {
                    weight = 1f
                }
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            // Glide's frame option takes microseconds, hence the millisecond value times 1000.
            loadFrameThumbnail(i * delta * 1000, imageView)
            cut_video_frame.addView(imageView)
        }
        cut_video_frame.apply {
            requestLayout()
            measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            (layoutParams as ConstraintLayout.LayoutParams).apply {
                // Same side margins as the cut view, so thumbnails line up under the handles.
                leftMargin = frameMargin / 2
                rightMargin = frameMargin / 2
            }
        }

    }


    /**
     * Glide decodes each thumbnail from srcFile at the requested time and center-crops it into the
     * view.
     */
    private fun loadFrameThumbnail(timeMs: Long, view: ImageView) {
        val option = RequestOptions()
            .frame(timeMs)

        Glide.with(this)
            .asBitmap()
            .centerCrop()
            .load(srcFile)
            .apply(option)
            .into(view)
    }


    /**
     * 开始拖动更新视频进度
     */
    @SuppressLint()
    private fun updateDragTime(startX: Float, positionX: Float) {
        // Maps the marker x onto a track of screenWidth minus twice dp2px(20). On a 1080 px screen
        // with dp2px(20) of 60, x 480 on the 960 px track of a 60000 ms clip gives 30000 ms.
        val newDragTime = startX / (screenWidth - ScreenUtils.dp2px(20) * 2) * duration
        if (dragTime != newDragTime) {
            dragTime = newDragTime
            val time = timeFormat.format(newDragTime)
            ctvFrame.setTime(time)
            // Centers the label over the marker and shifts it by the dp2px(20) inset.
            val realX =
                startX - ctvFrame.measuredWidth / 2 + ScreenUtils.dp2px(20)
            ctvFrame.x = realX
            ctvFrame.visibility = View.VISIBLE
        }
        LogUtils.i("dragTime = $dragTime")
    }


    /**
     * 开始拖动底部时间，更新起始截取和视频长度
     */
    @SuppressLint("SetTextI18n")
    private fun updateRange(startX: Float, endX: Float, isStart: Boolean) {
        // Uses the same pixel-to-time mapping as updateDragTime, so x 240 on a 960 px track of a
        // 60000 ms clip gives startTime 15000.
        val startRatio = startX / (screenWidth - ScreenUtils.dp2px(20) * 2)
        LogUtils.i("startRatio = $startRatio")
        val newStartTime = startRatio * duration
        LogUtils.i("startTimeTemp = $newStartTime")

        // The end branch runs when isStart is false, and also when the start time did not change;
        // it then recomputes endTime from endX.
        if (startTime != newStartTime && isStart) {
            startTime = newStartTime
            val startTimeStr = timeFormat.format(newStartTime)
            ctvStart.setTime(startTimeStr)
            // Offsets the start label by the strip's left margin plus a quarter of frameMargin,
            // centered on the handle.
            val startLabelX = startX + frameMargin / 2 - ctvStart.measuredWidth / 2 + frameMargin / 4
            ctvStart.x = startLabelX
            ctvStart.visibility = View.VISIBLE
        } else {
            val endRatio = endX / (screenWidth - ScreenUtils.dp2px(20) * 2)
            LogUtils.i("endRatio = $endRatio")
            val newEndTime = endRatio * duration
            LogUtils.i("endTimeTemp = $newEndTime")
            if (endTime != newEndTime) {
                endTime = newEndTime
                val endTimeStr = timeFormat.format(newEndTime)
                ctvEnd.setTime(endTimeStr)
                val endLabelX =
                    endX - ctvEnd.measuredWidth / 2 + frameMargin / 4
                ctvEnd.x = endLabelX
                ctvEnd.visibility = View.VISIBLE
            }
        }
        // Any range change moves the resume point back to startTime and shows the new length in
        // tvTime; 15000 to 45000 shows 00:30.0.
        dragTime = startTime
        val time = timeFormat.format(endTime - startTime)
        tvTime.text = time
        videoView.seekTo(dragTime.toInt())
    }


    /**
     * 裁剪视频开始
     */
    override fun onBegin() {
        startProgress()
    }

    override fun onContinue() {

    }

    override fun onProgress(time: Int, max: Int) {
        updateProgress(time)
    }

    override fun onComplete() {
        // 统计事件，完成编辑视频
        Analytics.onEvent("handle_success", "name", "视频时长裁剪")
        // Navigation happens only while resumed; otherwise onResume opens the result later, when
        // isJobPending is set and rxHandler reports completion.
        if (lifecycle.currentState == Lifecycle.State.RESUMED) {
            // 跳转到编辑完成页
            isJobPending = false
            dismissProgressDialogs()
            EditFinishActivity.Navigator.launch(this, targetFile)
        }
    }

    /**
     * Clears the pending flag, so onResume does not report this job again. The toast shows a fixed
     * message whatever text is passed in.
     */
    override fun onError(message: String) {
        isJobPending = false
        ToastUtils.showShort("视频文件已损坏，请尝试更换其他视频！")
        dismissProgressDialogs()
    }

    /**
     * Stops the video and the polling loop while the screen is hidden.
     */
    override fun onPause() {
        super.onPause()
        videoView.pause()
        videoView.removeCallbacks(progressRunnable)
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // A completion that arrived while not resumed is handled here using the handler's flag;
        // targetFile was set when the cut started.
        if (isJobPending && rxHandler.handleComplete) {
            isJobPending = false
            dismissProgressDialogs()
            // 跳转到编辑完成页
            EditFinishActivity.Navigator.launch(this, targetFile)
        }

        // An error that arrived while not resumed is reported through onError.
        if (isJobPending && rxHandler.error) {
            isJobPending = false
            onError("")
        }

        // Progress dialogs are closed on resume unless a cut is still running.
        if (!isJobPending) dismissProgressDialogs()
    }

    override fun onBackPressed() {
        showCancelDialog()
    }


    /**
     * The first touch-down while the guide is visible only dismisses it, and the event is consumed
     * so it does not reach the timeline. cancel() relies on startArrowAnimation having assigned
     * animatorSet when the guide was shown.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            if (iv_guide_view_anim.visibility == View.VISIBLE || iv_guide_view.visibility == View.VISIBLE) {

                animatorSet.cancel()
                iv_guide_view_anim.visibility = View.GONE
                iv_guide_view.visibility = View.GONE
                return true
            }

        }
        return super.dispatchTouchEvent(event)
    }

}
