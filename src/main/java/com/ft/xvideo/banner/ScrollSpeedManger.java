/*
 * Replaces the LinearLayoutManager inside a banner's ViewPager2 so that paging by code takes the
 * time the banner is set to. applyScrollSpeed builds a new manager with the old one's orientation
 * and installs it on the inner RecyclerView. It then uses reflection to point ViewPager2's own
 * mLayoutManager field, and the page transformer and scroll event adapters' fields when present,
 * at that same manager. smoothScrollToPosition then reads the banner's scroll time on every
 * scroll.
 */
package com.ft.xvideo.banner;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.lang.reflect.Field;

// 套与自定义一个布局的设置速度管理器  更方便的直接给系统布局设置
public class ScrollSpeedManger extends LinearLayoutManager {
    /**
     * Read by each smooth scroll through getBanner, so a later change to the banner's scroll time
     * takes effect on the next scroll.
     */
    public MyBanner mBanner;

    public ScrollSpeedManger(MyBanner banner, LinearLayoutManager layoutManager) {
        // Only the orientation is copied from the old manager; reverse layout is always off.
        super(banner.getContext(), layoutManager.getOrientation(), false /* reverse */);
        this.mBanner = banner;
    }

    /**
     * 通过反射把设置的时间动画时长  给Viewpager管理器
     *
     * @param banner
     */
    public static void applyScrollSpeed(final MyBanner banner) {
        // Below 100 ms nothing is changed: 80 returns at once, while 100 goes on.
        if (banner.getScrollTime() < 100) {// 过短的时长不处理
            return;
        }
        try {
            ViewGroup viewpager = banner.getViewPager2();
            // ViewPager2 的第一个子 View 是内部的 RecyclerView
            final RecyclerView recyclerView = (RecyclerView) viewpager.getChildAt(0);
            // 关闭过渡效果   默认值是OVER_SCROLL_ALWAYS,总是可以过渡    OVER_SCROLL_NEVER总是不可以过渡
            recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
            // The cast expects the existing manager to be a LinearLayoutManager; anything else
            // throws and ends up in the catch below.
            ScrollSpeedManger manager = new ScrollSpeedManger(banner, (LinearLayoutManager) recyclerView.getLayoutManager());
            recyclerView.setLayoutManager(manager);// 修改属性的新的布局
            // ViewPager2 keeps its own reference to the manager, so after setLayoutManager that
            // field still points at the old one until it is replaced here.
            Field field = ViewPager2.class.getDeclaredField("mLayoutManager");// viewpager2 的布局管理器
            field.setAccessible(true);
            field.set(viewpager, manager);// 把 manager 设置到此 Field 表示的字段上
            // ---
            Field mPageTransformerAdapterField = ViewPager2.class.getDeclaredField("mPageTransformerAdapter");
            mPageTransformerAdapterField.setAccessible(true);
            Object pageTransformerAdapter = mPageTransformerAdapterField.get(viewpager);
            if (pageTransformerAdapter != null) {
                Field mLayoutManagerField = pageTransformerAdapter.getClass().getDeclaredField("mLayoutManager");
                mLayoutManagerField.setAccessible(true);
                mLayoutManagerField.set(pageTransformerAdapter, manager);// 把 manager 设置到此 Field 表示的字段上
            }
            // ---
            Field mScrollEventAdapterField = ViewPager2.class.getDeclaredField("mScrollEventAdapter");
            mScrollEventAdapterField.setAccessible(true);
            Object scrollEventAdapter = mScrollEventAdapterField.get(viewpager);
            if (scrollEventAdapter != null) {
                Field mLayoutManagerField = scrollEventAdapter.getClass().getDeclaredField("mLayoutManager");
                mLayoutManagerField.setAccessible(true);
                mLayoutManagerField.set(scrollEventAdapter, manager);// 把 manager 设置到此 Field 表示的字段上
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateTimeForDeceleration(int dx) {
                // 使用 banner 设置的滚动时长
                return getBanner(ScrollSpeedManger.this).getScrollTime();
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    public static MyBanner getBanner(ScrollSpeedManger scrollSpeedManger) {
        return scrollSpeedManger.mBanner;
    }
}
