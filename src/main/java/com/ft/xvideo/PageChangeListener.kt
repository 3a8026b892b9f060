/*
 * Implements the ViewPager page-change callbacks with empty bodies, so scrolling, selecting or
 * settling a page triggers nothing.
 */
package com.ft.xvideo

import androidx.viewpager.widget.ViewPager

class PageChangeListener : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
