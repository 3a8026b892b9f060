package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * What the app keeps about the user between launches (SharedPreferences "user_cache").
 */
public class UserCache {

    private static SharedPreferences preferences() {
        return Utils.getApp().getSharedPreferences("user_cache", Context.MODE_PRIVATE);
    }

    /**
     * 999 for a VIP, -1 otherwise (also before any user was saved).
     */
    public static int getUserType() {
        return preferences().getInt("user_type", -1);
    }

    public static void setUserType(int userType) {
        preferences().edit().putInt("user_type", userType).apply();
    }

    public static void setOaid(String oaid) {
        preferences().edit().putString("oaid", oaid).apply();
    }

    public static void markSplashGuideShown() {
        preferences().edit().putBoolean("splash_guide_shown", true).apply();
    }

    public static boolean isSplashGuideShown() {
        return preferences().getBoolean("splash_guide_shown", false);
    }

    /**
     * The saved "Bearer ..." token, "" when there is none.
     */
    public static String getToken() {
        return preferences().getString("token", "");
    }

    public static void setToken(String token) {
        preferences().edit().putString("token", token).apply();
    }

    /**
     * How the user last logged in: -1 never, 0 phone, 1 WeChat.
     */
    public static int getLoginWay() {
        return preferences().getInt("login_way", -1);
    }

    public static void setLoginWay(int loginWay) {
        preferences().edit().putInt("login_way", loginWay).apply();
    }
}
