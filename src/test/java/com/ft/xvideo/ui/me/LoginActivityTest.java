/*
 * Tests the login screen against the test `Backend`, by phone number with a one-time code and
 * through the wechat entry, and checks the two policy links in the agreement text. Each test
 * starts as a guest with stdout redirected into `log`, because the backend prints each code it
 * issues there and the phone test reads the code back from it. The wechat test drives the
 * third-party login through the `umeng.wx.account` system property, which teardown clears together
 * with restoring stdout.
 */
package com.ft.xvideo.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ft.net.bean.response.UserInfo;
import com.ft.xvideo.Backend;
import com.ft.xvideo.PrivacyPolicyActivity;
import com.ft.xvideo.UserProtocolActivity;
import com.ft.xvideo.R;
import com.ft.xvideo.utils.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.net.ApiClient;
import app.prefs.UserCache;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private PrintStream out;
    private LoginActivity activity;

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void openAsGuest() {
        out = System.out;
        // Autoflush writes each printed line straight into `log`, so the issued code is there once
        // the send request completes.
        System.setOut(new PrintStream(log, true));
        // An empty user and a null token make the screen open as a guest.
        UserManager.saveUser(new UserInfo());
        ApiClient.getInstance().setToken(null);
        activity = Robolectric.setupActivity(LoginActivity.class);
    }

    @After
    public void restoreOut() {
        System.setOut(out);
        System.clearProperty("umeng.wx.account");
    }

    @Test
    public void phoneLoginWithTheIssuedCodeAfterAWrongOne() {
        TextView sendCode = activity.findViewById(R.id.tv_send_code);
        EditText phone = activity.findViewById(R.id.et_input);
        EditText code = activity.findViewById(R.id.et_confirm_code);
        TextView login = activity.findViewById(R.id.btn_submit);
        // Seven digits fail the app's phone-number format check before any request is sent.
        phone.setText("1380013");
        sendCode.performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        phone.setText("13800138001");
        sendCode.performClick();
        // The button turns disabled when the send succeeds, and it then shows the first second of
        // the 59-second countdown.
        assertTrue(Backend.idleUntil(() -> !sendCode.isEnabled()));
        assertEquals("获取验证码(59s)", sendCode.getText().toString());
        Matcher issued = Pattern.compile("mobile 13800138001 scenes reg_login code (\\d+)").matcher(log.toString());
        assertTrue(issued.find());

        // Picks a code that always differs from the issued one: 111111 if the backend issued
        // 000000, otherwise 000000.
        code.setText(issued.group(1).equals("000000") ? "111111" : "000000");
        assertTrue(login.isEnabled());
        login.performClick();
        // The submit button is enabled, but the request only goes out once the agreement box is
        // ticked.
        assertEquals("请先勾选同意", ShadowToast.getTextOfLatestToast());
        ((CheckBox) activity.findViewById(R.id.cb_register_protocol)).setChecked(true);
        login.performClick();
        assertTrue(Backend.idleUntil(() -> "登录失败：验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(activity.isFinishing() || UserManager.isLogin());

        code.setText(issued.group(1));
        login.performClick();
        assertTrue(Backend.idleUntil(activity::isFinishing));
        assertTrue(UserManager.isLogin());
        assertEquals("13800138001", UserManager.getUser().getMobile());
        // Login way 0 is recorded for phone login; the wechat test expects 1.
        assertEquals(0, UserCache.getLoginWay());

        // Sixty-one seconds outlast the 59-second countdown, so the button is enabled again with
        // its plain label.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("获取验证码", sendCode.getText().toString());
        assertTrue(sendCode.isEnabled());
    }

    @Test
    public void wechatLoginThroughTheAuthorisedAccountAndPolicyLinks() {
        Spanned agreement = (Spanned) ((TextView) activity.findViewById(R.id.tv_check_privacy_policy)).getText();
        // Offsets 9 and 20 fall inside the agreement's first and second links; the spans are fired
        // directly because their handlers ignore the null view.
        agreement.getSpans(9, 10, ClickableSpan.class)[0].onClick(null);
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        agreement.getSpans(20, 21, ClickableSpan.class)[0].onClick(null);
        assertEquals(UserProtocolActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ((CheckBox) activity.findViewById(R.id.cb_register_protocol)).setChecked(true);
        activity.findViewById(R.id.layout_wechat_login).performClick();
        // Without the property, the login request fails and the user stays a guest.
        assertTrue(Backend.idleUntil(() -> "登陆失败，请稍候再试".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(UserManager.isLogin());

        // Comma-separated account fields; the third becomes the user's display name, as the
        // assertion below shows.
        System.setProperty("umeng.wx.account", "wx-openid-login,wx-uid-login,微信用户,1,");
        activity.findViewById(R.id.layout_wechat_login).performClick();
        assertTrue(Backend.idleUntil(activity::isFinishing));
        assertEquals("微信用户", UserManager.getUser().getName());
        assertEquals(1, UserCache.getLoginWay());
    }
}
