/*
 * Lets the user draw one rectangle over a photo and runs an FFmpeg command that removes the marked
 * area, then opens a result screen. The start helper passes the source path, and onCreate reads it
 * before loadImage uses it to decode the bitmap, apply the EXIF rotation and record the image size
 * in videoWidth and videoHeight. A tap on the mark layout adds a MarkRectView. Save passes through
 * runWithAdGate into removeMarkFromImage, which scales the rectangle to image pixels and hands the
 * command to rxFFmpegHand. Its status callbacks drive the progress dialog, and onResume picks up a
 * completion or error that arrived while the screen was not resumed.
 */
package com.ft.xvideo.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.ft.xvideo.R
import com.ft.xvideo.handler.RxFFmpegHand
import com.ft.xvideo.model.MarkRect
import com.ft.xvideo.utils.FFmpegUtil
import com.ft.xvideo.utils.FileUtil
import com.ft.xvideo.utils.LogUtils
import com.ft.xvideo.utils.ToastUtils
import com.ft.xvideo.widget.MarkRectLayout
import com.ft.xvideo.widget.MarkRectView
import app.core2.AppEnvironment
import app.video.activity.VideoProcessActivity
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_pic_remove_mark.*
import java.io.File
import java.util.ArrayList

/**
 * Implements the status listener so that rxFFmpegHand, built with this activity, reports begin,
 * progress, error and completion back here.
 */
class PicRemoveMarkActivity : VideoProcessActivity(), RxFFmpegHand.OnStatusChangedListener {
    private lateinit var rxFFmpegHand: RxFFmpegHand
    /**
     * Assigned only when the SRC_PATH extra is present; loadImage reads it in onCreate, and
     * reading a lateinit before assignment throws.
     */
    private lateinit var srcFile: String
    /**
     * Set in removeMarkFromImage and read by both completion paths to open the result screen.
     */
    private lateinit var targetFile: String
    /**
     * Mirrors the MarkRectView children of remove_mark_layout_marks; addMarkRect and the close
     * listener update both together.
     */
    private val markRectViews = java.util.ArrayList<MarkRectView>()

    private fun addMarkRect(x: Float, y: Float) {
        // Caps the marks at one rectangle; further taps are ignored until it is closed.
        if (markRectViews.size == 1) {
            return
        }
        val markRectView = MarkRectView(this@PicRemoveMarkActivity, x, y)
        markRectView.layoutParams =
            FrameLayout.LayoutParams(
                MATCH_PARENT,
                MATCH_PARENT
            )
        // Closing removes the view from both the layout and the list so that the save check and
        // the coordinate mapping see the same set.
        markRectView.setListener(object : MarkRectView.CloseListener {
            override fun onClose() {
                remove_mark_layout_marks.removeView(markRectView)
                markRectViews.remove(markRectView)
                remove_mark_layout_marks.requestLayout()

            }
        })
        remove_mark_layout_marks.addView(markRectView)
        markRectViews.add(markRectView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pic_remove_mark)
        ImmersionBar.with(this).init()
        ImmersionBar.setTitleBar(this, status_bar_view)
        // Runs before loadImage because srcFile is assigned inside setupListeners.
        setupListeners()
        rxFFmpegHand = RxFFmpegHand(this)
        loadImage()

    }

    private fun setupListeners() {
        remove_mark_layout_marks.setOnPointListener(object : MarkRectLayout.PointListener {
            override fun onPoint(x: Float, y: Float) {
                addMarkRect(x, y)
            }
        })
        intent.getStringExtra("SRC_PATH")?.let { this.srcFile = it }
        tv_save.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Guards the empty case before logFirstRect, which indexes the first element.
                if (markRectViews.size == 0) {
                    ToastUtils.showShort("请先添加水印区域")
                } else {
                    logFirstRect()
                    runWithAdGate(Runnable {
                        removeMarkFromImage()
                    })
                }
            }

        })
        title_bar_iv_back.setOnClickListener {
            finish()
        }
    }

    private fun logFirstRect() {
        val markRectView = markRectViews[0]
        LogUtils.i("mark rect : x = ${markRectView.currentRect.top}-- y = ${markRectView.currentRect.left}")
    }

    private fun removeMarkFromImage() {
        logFirstRect()
        val list = ArrayList<MarkRect>()
        if (markRectViews.size == 0) {
            ToastUtils.showShort("请先添加水印区域")
            return
        }
        markRectViews.forEach {
            // Screen pixels per image pixel, so dividing a view coordinate by it gives an image
            // coordinate; with mWidth 1000 and videoWidth 4000 the ratio is 0.25, and a left edge
            // of 250 maps to pixel 1000.
            val deltaRatio = it.mWidth / videoWidth
            val currentRect = it.currentRect
            val markRect = MarkRect()
            var calculatedX = (currentRect.left / deltaRatio).toInt()
            // A zero x becomes 1, and an x at or beyond the image width becomes videoWidth - 1.
            if (calculatedX == 0) {
                calculatedX = 1
            }else if(calculatedX >= videoWidth){
                calculatedX = videoWidth -1
            }
            markRect.x = calculatedX
            // Same clamping as x, against videoHeight.
            var calculatedY = (currentRect.top / deltaRatio).toInt()
            if (calculatedY == 0) {
                calculatedY = 1
            }else if(calculatedY >= videoHeight){
                calculatedY = videoHeight -1
            }
            markRect.y = calculatedY
            // Capped at the image width, then shortened so x plus width stays below it: x 3900
            // with width 200 on a 4000-wide image gives 4000 - 3900 - 1 = 99.
            var calculatedRectWidth = (currentRect.width()/deltaRatio).toInt()
            if(calculatedRectWidth >= videoWidth){
                calculatedRectWidth = videoWidth
            }
            if(calculatedRectWidth + calculatedX >= videoWidth){
                calculatedRectWidth = videoWidth - calculatedX - 1
            }
            markRect.width = calculatedRectWidth
            // Same two-step limit as the width, against videoHeight and y.
            var calculatedRectHeight = (currentRect.height()/deltaRatio).toInt()
            if(calculatedRectHeight >= videoHeight){
                calculatedRectHeight = videoHeight
            }
            if(calculatedRectHeight + calculatedY >= videoHeight){
                calculatedRectHeight = videoHeight - calculatedY - 1
            }
            markRect.height = calculatedRectHeight
            list.add(markRect)
        }
        val fileSuffix = FileUtil.getFileSuffix(srcFile)
        // The output keeps the source file's suffix, and targetFile stays set for the completion
        // handlers.
        targetFile = createOutputPath(fileSuffix)
        // The image width is passed alongside the pixel rectangles to build the command.
        val command = FFmpegUtil.removeMark(srcFile, videoWidth, list, targetFile)
        rxFFmpegHand.executeFFmpegCmd(command)
    }

    private fun loadImage() {
        val exif = ExifInterface(srcFile)
        val degree: Int
        // Only the three rotation tags give a non-zero degree; flips, undefined and normal all
        // give 0.
        when (exif.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_UNDEFINED
        )) {
            ExifInterface.ORIENTATION_ROTATE_90 -> {
                degree = 90
            }
            ExifInterface.ORIENTATION_ROTATE_180 -> {
                degree = 180
            }
            ExifInterface.ORIENTATION_ROTATE_270 -> {
                degree = 270
            }
            else -> degree = 0

        }
        // Decodes through the application context; the target's callback fills in the size and the
        // view.
        Glide.with(AppEnvironment.getInstance().context).asBitmap().load(Uri.fromFile(File(srcFile)))
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    LogUtils.e("degree = $degree")
                    // Start as the decoded bitmap's size and are swapped below for quarter turns.
                    videoWidth = resource.width
                    videoHeight = resource.height
                    if (degree != 0) {
                        val matrix = Matrix()
                        // The bitmap is rotated by the negative of the EXIF degree.
                        matrix.postRotate(-degree.toFloat())
                        val bitmap = Bitmap.createBitmap(
                            resource,
                            0,
                            0,
                            resource.width,
                            resource.height,
                            matrix,
                            true
                        )
                        val layoutParams = iv_src.layoutParams as ConstraintLayout.LayoutParams
                        // For quarter turns the ratio uses the decoded height:width, and the
                        // fields then swap: a 4000x3000 decode at 90 gives ratio "3000:4000",
                        // videoWidth 3000 and videoHeight 4000.
                        if (degree == 90 || degree == 270) {
                            layoutParams.dimensionRatio = "$videoHeight:$videoWidth"
                            videoWidth = resource.height
                            videoHeight = resource.width
                        } else {
                            layoutParams.dimensionRatio = "$videoWidth:$videoHeight"
                        }
                        // Requests layout so the new dimensionRatio resizes iv_src before the
                        // bitmap is shown.
                        iv_src.requestLayout()
                        iv_src.setImageBitmap(
                            bitmap
                        )

                    } else {
                        val layoutParams = iv_src.layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.dimensionRatio = "$videoWidth:$videoHeight"
                        iv_src.requestLayout()
                        iv_src.setImageBitmap(
                            resource
                        )
                    }
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onBegin() {
        startProgress()
    }

    override fun onProgress(progress: Int, progressTime: Int) {
        // Zero or negative progress is shown as 0.
        if (progress > 0) {
            updateProgress(progress)
        } else {
            updateProgress(0)
        }
    }

    override fun onContinue() {
        //not used
    }

    override fun onError(message: String?) {
        // Clears the pending flag so onResume will not handle this job again, then dismisses the
        // progress UI.
        isJobPending = false
        ToastUtils.showShort("文件已损坏，请尝试更换其他图片！")
        dismissProgressDialogs()
    }

    override fun onComplete() {
        // Finishes only while resumed. A completion that arrives while paused is handled in
        // onResume through handleComplete, as long as isJobPending is set.
        if (lifecycle.currentState == Lifecycle.State.RESUMED) {
            isJobPending = false
            dismissProgressDialogs()
            // Clears the marks before opening the result screen for targetFile and closing this
            // one.
            remove_mark_layout_marks.removeAllViews()
            markRectViews.clear()
            PicEditFinishActivity.start(this@PicRemoveMarkActivity, targetFile)
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Checks for completion first; the error check below runs only while a job is still
        // pending, so a completed job is not reported as an error.
        if (isJobPending) {
            if (rxFFmpegHand.handleComplete) {
                isJobPending = false
                dismissProgressDialogs()
                remove_mark_layout_marks.removeAllViews()
                markRectViews.clear()
                PicEditFinishActivity.start(this@PicRemoveMarkActivity, targetFile)
                finish()
            }
        }
        if (isJobPending) {
            if (rxFFmpegHand.error) {
                isJobPending = false
                // Reuses onError with an empty message, which shows the fixed toast and dismisses
                // the dialogs.
                onError("")
            }
        }
        // Kept while the command is still running, so its progress stays on screen.
        if (!isJobPending) {
            dismissProgressDialogs()
        }
    }

    companion object {
        /**
         * The path travels as the SRC_PATH extra, which setupListeners reads into srcFile.
         */
        fun start(context: Context, srcPath: String) {
            val intent = Intent(context, PicRemoveMarkActivity::class.java)
            intent.putExtra("SRC_PATH", srcPath)
            context.startActivity(intent)
        }
    }
}
