/*
 * Turns an ad's act_type and route_id into a navigation. Login is checked first, and a logged-out
 * user is sent to LoginActivity; the ad is dropped, not resumed after login. Type 2 opens act_url
 * in the browser, type 1 picks a screen by route_id, and any other type does nothing.
 */
package com.ft.xvideo.utils.route;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ft.net.bean.response.AdActivityBean;
import com.ft.xvideo.ae.AeTemplateListActivity;
import com.ft.xvideo.ui.QuestionnaireActivity;
import com.ft.xvideo.ui.ShareActivity;
import com.ft.xvideo.ui.ThirdAppDownloadActivity;
import com.ft.xvideo.ui.me.LoginActivity;
import com.ft.xvideo.ui.me.TutorialsActivity;
import com.ft.xvideo.ui.removeonline.WaterMarkOnlineActivity;
import com.ft.xvideo.ui.vip.VipActivity;
import com.ft.xvideo.utils.ADSwitcher;
import com.ft.xvideo.utils.ShopAppUtil;
import com.ft.xvideo.utils.UserManager;

/**
 * Routes an activity ad the way the home and me pages route their banners. Every route needs
 * login. The picker routes (17-20) need the home page and are not taken here.
 */
public class RouteHelper {

    /**
     * bean must not be null, because its fields are read once the user is logged in.
     */
    public static void autoRoute(AdActivityBean bean, Context context) {
        if (!UserManager.isLogin()) {
            LoginActivity.start(context);
            return;
        }
        // A type 2 ad with no URL ends here without opening anything.
        if (bean.getAct_type() == 2) {
            if (!TextUtils.isEmpty(bean.getAct_url())) {
                ShopAppUtil.openSystemWeb(context, bean.getAct_url());
            }
            return;
        }
        // For example, act_type 3 returns here without any navigation.
        if (bean.getAct_type() != 1) {
            return;
        }
        // Route ids missing from the switch fall through with no action, including 17 to 20. For
        // example, route 22 opens nothing.
        switch (bean.getRoute_id()) {
            case 15:
                VipActivity.launch(context);
                break;
            case 16:
                // Routes 16, 35 and 36 start their screens with a plain explicit intent; the
                // others use the screens' own start helpers.
                context.startActivity(new Intent(context, WaterMarkOnlineActivity.class));
                break;
            case 28:
                ShareActivity.start(context);
                break;
            case 29:
                // Opens only in audit mode, as on the banners.
                if (ADSwitcher.isAudit()) {
                    ShareActivity.start(context);
                }
                break;
            case 33:
                ThirdAppDownloadActivity.start(context);
                break;
            case 34:
                QuestionnaireActivity.start(context);
                break;
            case 35:
                context.startActivity(new Intent(context, AeTemplateListActivity.class));
                break;
            case 36:
                context.startActivity(new Intent(context, TutorialsActivity.class));
                break;
        }
    }
}
