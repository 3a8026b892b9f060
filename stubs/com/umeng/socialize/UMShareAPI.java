// Stand-in for Umeng's com.umeng.socialize.UMShareAPI: WeChat sign-in answers with the account named by the system property umeng.wx.account.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final String[] ACCOUNT_KEYS = {"openid", "uid", "name", "gender", "iconurl"};
    private static UMShareAPI instance;
    // Umeng's common SDK looks this field up at init to tell a share SDK it supports; without it every start toasts and leaves a thread waiting.
    private static boolean isZyb;
    private UMShareConfig shareConfig;

    public static UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        shareConfig = config;
    }

    // The property holds "openid,uid,name,gender,iconurl" and is read on each call; without it WeChat counts as not installed.
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        String account = System.getProperty("umeng.wx.account");
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            if (account == null) {
                listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE_INFO, new IllegalStateException(platform + " is not installed"));
                return;
            }
            Map<String, String> data = new HashMap<>();
            String[] values = account.split(",", -1);
            for (int i = 0; i < Math.min(ACCOUNT_KEYS.length, values.length); i++) data.put(ACCOUNT_KEYS[i], values[i]);
            listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE_INFO, data);
        });
    }
}
