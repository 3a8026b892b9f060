/*
 * Opens a URL in a chosen shop app or, failing that, in the system browser. Both paths go through
 * start, which adds the new-task flag for non-Activity contexts and turns a missing handler into a
 * false return instead of an exception. curRecommendApp is static state that screens share by
 * setting and reading it directly.
 */
package com.ft.xvideo.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ft.xvideo.model.RecommendAppResponse;

import java.util.List;

public class ShopAppUtil {

    private static final String TAOBAO_PACKAGE = "com.taobao.taobao";

    /**
     * Recommended apps last loaded by FunctionActivity, read by ThirdAppDownloadActivity.
     */
    public static List<RecommendAppResponse> curRecommendApp;

    /**
     * Opens url in the shop app shopPackage ("" for Taobao) when it is installed, else in the
     * browser.
     */
    public static void openTaoBaoApp(Context context, String shopPackage, String url) {
        // A null or empty shopPackage falls back to the default shop package constant.
        String packageName = TextUtils.isEmpty(shopPackage) ? TAOBAO_PACKAGE : shopPackage;
        if (PackageUtil.isInstalled(context, packageName)) {
            // setPackage limits the intent to that one app, so if it has no activity for this URL,
            // start returns false and the browser is tried next.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(packageName);
            if (start(context, intent)) {
                return;
            }
        }
        // This runs when the app is absent or refused the URL. If no browser can open it either,
        // the failure is only logged.
        openSystemWeb(context, url);
    }

    /**
     * Opens url in the system browser.
     */
    public static void openSystemWeb(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static boolean start(Context context, Intent intent) {
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK; without it startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            LogUtils.e("no app for " + intent.getData());
            return false;
        }
    }
}
