package com.ft.xvideo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.ft.xvideo.R

/**
 * Shows a time label; its layout is inflated when the view is first attached to a window.
 */
class CutTimeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Assigned only in onAttachedToWindow, so setTime throws if called before the view is first
     * attached.
     */
    private lateinit var tvTime: TextView

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (::tvTime.isInitialized) return
        LayoutInflater.from(context).inflate(R.layout.cut_time_view, this, true)
        tvTime = findViewById(R.id.cut_time_tv_time)

    }

    fun setTime(time: String) {
        tvTime.setText(time)
    }
}
