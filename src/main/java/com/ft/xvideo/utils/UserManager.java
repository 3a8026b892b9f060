/*
 * Holds the current user in one static field that saveUser replaces and the other methods read.
 * saveUser also records a user type in UserCache: 999 for a VIP user, and -1 otherwise or when the
 * user is null. The login, VIP and new-user checks are derived from the stored flags and
 * timestamps. updateToken passes a user's token to the ApiClient.
 */
package com.ft.xvideo.utils;

import android.text.TextUtils;

import com.ft.net.bean.response.UserInfo;

import app.net.ApiClient;
import app.prefs.UserCache;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class UserManager {
    private static UserInfo userInfo = new UserInfo();
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    public static void updateToken(UserInfo info) {
        ApiClient.getInstance().setToken(info.getToken());
    }

    /**
     * Falls back from name to mobile to phone, and returns "" when all three are empty.
     */
    public static String checkTouristName() {
        String nickName = userInfo.getName();
        if (TextUtils.isEmpty(nickName)) {
            nickName = userInfo.getMobile();
        }
        if (TextUtils.isEmpty(nickName)) {
            nickName = userInfo.getPhone();
        }
        if (TextUtils.isEmpty(nickName)) {
            return "";
        }
        return nickName;
    }

    public static UserInfo getUser() {
        return userInfo;
    }

    public static boolean isLogin() {
        return getUser() != null && getUser().getIs_register() == 1;

    }

    public static boolean isRegister() {
        return getUser() != null && getUser().getIs_register() == 1;
    }

    /**
     * The user counts as new when the response time and the register time format to the same
     * yyyyMMdd day in the default time zone. A null user also counts as new.
     */
    public static boolean isNew() {
        if (userInfo == null) {
            return true;
        }
        String nowTime = sdf.format(userInfo.getResponse_time());
        String createTime = sdf.format(userInfo.getRegister_time());
        return nowTime.equals(createTime);
    }

    public static boolean isVipUser() {
        LogUtils.i("isVipUser = " + (userInfo.isIs_vip() == 1));
        if (userInfo.isIs_vip() == 1)
            return true;
        else
            return false;
    }


    public static boolean isVip = false;

    public static boolean isCfVip() {
        if (!isVipUser()) {
            return false;
        }
        long level_expire = userInfo.getLevel_expire();
        long now = System.currentTimeMillis();
        // The threshold is 365 days in ms, 31,536,000,000. The int product 31,536,000 fits in an
        // int and becomes long through 1000L. So only a VIP whose level expires more than a year
        // away passes.
        return level_expire - now > 60 * 60 * 24 * 365 * 1000L;
    }


    public static void setVipTime(int timeStamp) {
        if (userInfo != null) {
            userInfo.setViptime(timeStamp);
        }
    }

    /**
     * The parameter shadows the field, so the field is set through the class name. The assignment
     * must come first because isVipUser reads the field, not the argument.
     */
    public static void saveUser(UserInfo userInfo) {
        UserManager.userInfo = userInfo;
        if (userInfo != null) {
            if (isVipUser()) {
                UserCache.setUserType(999);
            } else {
                UserCache.setUserType(-1);
            }
        } else {
            UserCache.setUserType(-1);
        }
    }
}
