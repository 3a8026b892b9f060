/*
 * Shows a non-cancelable progress dialog with a percentage label, a circular progress bar,
 * optional tips text and an animated row of dots. Callers create it, call showDialog, then push
 * values through setProgress, which works only once the view exists. The window is sized in
 * onResume, and the animations stop in onDestroyView.
 */
package app.dialog

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.ft.xvideo.R
import app.screen.ScreenUtils
import com.ft.xvideo.widget.CircleProgressBar

/**
 * 等待...
 */
class HandleProgressDialog() : DialogFragment() {

    private var tips: String? = null
    private lateinit var progressText: TextView
    private lateinit var progressImage: ImageView
    private lateinit var adLayout: FrameLayout
    private lateinit var tipsText: TextView
    private lateinit var circleProgress: CircleProgressBar
    private lateinit var animText: TextView

    private val dots = arrayOf(" . ", " . . ", " . . .")
    private var animator: ValueAnimator? = null

    /**
     * Tips is kept in the arguments too, so the fragment the system recreates with the no-arg
     * constructor still shows it.
     */
    constructor(tips: String) : this() {
        this.tips = tips
        arguments = Bundle().apply { putString("tips", tips) }
    }

    /**
     * Uses lateinit views, so calling it before onCreateView throws; for example, 45 shows "45%".
     */
    fun setProgress(progress: Int) {
        progressText.text = "$progress%"
        circleProgress.setProgress(progress, true)
    }

    fun showDialog(isCancelable: Boolean, manager: FragmentManager) {
        this.isCancelable = isCancelable
        show(manager, "HandleProgressDialog")
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.progress_dialog_layout, container, true)
        progressText = view.findViewById(R.id.dialog_handle_progress_tv)
        progressImage = view.findViewById(R.id.dialog_handle_progress_bar)
        adLayout = view.findViewById(R.id.dialog_handle_progress_layout_ad)
        tipsText = view.findViewById(R.id.dialog_handle_tv_tips)
        (tips ?: arguments?.getString("tips"))?.let {
            tipsText.text = it
        }

        circleProgress = view.findViewById(R.id.circle_progress)

        animText = view.findViewById(R.id.tv_anim)
        // Counts 0 to 3 each second without end; the value modulo three picks the dots, so 3 wraps
        // to the first entry.
        animator = animator ?: ValueAnimator.ofInt(0, 3).setDuration(1000)
        animator?.repeatCount = ValueAnimator.INFINITE
        animator?.addUpdateListener {
            val value = it.animatedValue as Int
            val dot = dots[value % dots.size]
            animText.text = dot
        }
        animator?.start()

        isCancelable = false
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return view
    }

    override fun onDestroyView() {
        // Stops the endless animations before the views go away, so they stop updating views that
        // are no longer shown.
        animator?.cancel()
        circleProgress.cancelAnimation()
        super.onDestroyView()
    }

    override fun onResume() {
        // The window size is set here, after the dialog exists, to 120 by 110 dp converted to
        // pixels.
        val window = dialog!!.window
        val params = window!!.attributes

        params.width = ScreenUtils.dp2px(120)
        params.height = ScreenUtils.dp2px(110)

        dialog!!.window!!.attributes = params
        super.onResume()
    }
}
