/*
 * Loads an ad image with Glide and makes the image, and optionally a surrounding container, open
 * the ad's route through RouteHelper.autoRoute. A null bean leaves the views and any listeners
 * they already have untouched.
 */
package com.ft.xvideo.utils;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.ft.net.bean.response.AdActivityBean;
import com.ft.xvideo.utils.route.RouteHelper;

import com.bumptech.glide.Glide;

public class ActFillUtils {

    public static void fillAd(ViewGroup parent, ImageView target, AdActivityBean adActivityBean) {
        if (adActivityBean != null) {
            Glide.with(target.getContext()).load(adActivityBean.getImg()).into(target);
            if (parent != null) {
                parent.setOnClickListener(v -> RouteHelper.autoRoute(adActivityBean, target.getContext()));
            }
            target.setOnClickListener(v -> RouteHelper.autoRoute(adActivityBean, target.getContext()));
        }
    }

    /**
     * Same as the three-argument form with no container, so only the image is clickable.
     */
    public static void fillAd(ImageView target, AdActivityBean adActivityBean) {
        fillAd(null, target, adActivityBean);
    }
}
