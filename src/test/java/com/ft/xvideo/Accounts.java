package com.ft.xvideo;

import android.widget.CheckBox;
import android.widget.EditText;

import com.ft.net.bean.response.UserInfo;
import com.ft.xvideo.ui.me.LoginActivity;
import com.ft.xvideo.utils.AppConfigManager;
import com.ft.xvideo.utils.UserManager;

import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.net.ApiClient;
import app.network.api.ApiService;

/**
 * Test helper: signs in through LoginActivity as a user does (WeChat through the Umeng stand-in, or
 * a phone code that the backend stand-in prints), drops the user, and reads state back from the
 * backend stand-in through the app's own client. The app keeps its user and token in static fields,
 * which outlive a test, so every test sets the account it needs.
 */
public final class Accounts {

    /** No user signed in, as after a first start. */
    public static void guest() {
        UserManager.saveUser(new UserInfo());
        ApiClient.getInstance().setToken(null);
    }

    /** Signs in with WeChat; the same openid comes back to the same account. */
    public static UserInfo wechat(String openid, String name) {
        System.setProperty("umeng.wx.account", openid + "," + openid + "," + name + ",1,");
        try {
            LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
            ((CheckBox) login.findViewById(R.id.cb_register_protocol)).setChecked(true);
            login.findViewById(R.id.layout_wechat_login).performClick();
            if (!Backend.idleUntil(login::isFinishing)) throw new AssertionError("WeChat login did not finish");
        } finally {
            System.clearProperty("umeng.wx.account");
        }
        return UserManager.getUser();
    }

    /** Signs in with a phone number and the code the backend stand-in prints for it. */
    public static UserInfo phone(String mobile) {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
            ((EditText) login.findViewById(R.id.et_input)).setText(mobile);
            login.findViewById(R.id.tv_send_code).performClick();
            Pattern issued = Pattern.compile("mobile " + mobile + " scenes reg_login code (\\d+)");
            Backend.idleUntil(() -> issued.matcher(log.toString()).find());
            Matcher code = issued.matcher(log.toString());
            if (!code.find()) throw new AssertionError("no phone code issued for " + mobile);
            ((EditText) login.findViewById(R.id.et_confirm_code)).setText(code.group(1));
            ((CheckBox) login.findViewById(R.id.cb_register_protocol)).setChecked(true);
            login.findViewById(R.id.btn_submit).performClick();
            if (!Backend.idleUntil(login::isFinishing)) throw new AssertionError("phone login did not finish");
        } finally {
            System.setOut(out);
        }
        return UserManager.getUser();
    }

    /** The signed-in user as the backend stand-in has it now. */
    public static UserInfo fromBackend() {
        return ApiClient.getService(ApiService.class).getUserInfo(ApiClient.getInstance().getParams()).blockingFirst().getData();
    }

    /** The version the splash screen fetches: with it ads are no longer held back as for an audit build. */
    public static void versionFromBackend() {
        AppConfigManager.getAppConfig().setVersionInfo(
                ApiClient.getService(ApiService.class).checkVersion(ApiClient.getInstance().getParams()).blockingFirst().getData());
    }
}
