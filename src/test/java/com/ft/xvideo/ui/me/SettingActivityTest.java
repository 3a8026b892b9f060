/*
 * Tests the settings screen: as a guest, that each entry opens its screen, and with a logged-in
 * account, that logging out also ends the session at the backend. `click` taps a view and returns
 * the activity start it caused, and `open` checks that start's target and builds that activity
 * from the same intent. As a result, follow-on screens such as feedback and recommendations run
 * for real.
 */
package com.ft.xvideo.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ft.xvideo.Accounts;
import com.ft.xvideo.Backend;
import com.ft.xvideo.FeedbackActivity;
import com.ft.xvideo.PrivacyPolicyActivity;
import com.ft.xvideo.R;
import com.ft.xvideo.UserProtocolActivity;
import com.ft.xvideo.ui.PersonalRecommendationActivity;
import com.ft.xvideo.utils.UserManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.net.ApiClient;
import app.network.api.ApiService;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Returns null when the tap started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Intent intent, Class<T> expected) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    @Test
    public void theEntriesOpenTheirScreens() {
        Accounts.guest();
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        // The logout row is hidden for a guest.
        assertEquals(View.GONE, settings.findViewById(R.id.setting_logout).getVisibility());
        assertEquals(LoginActivity.class.getName(), click(settings, R.id.setting_account).getComponent().getClassName());
        assertEquals(UserProtocolActivity.class.getName(), click(settings, R.id.setting_user_protocol).getComponent().getClassName());
        assertEquals(PrivacyPolicyActivity.class.getName(), click(settings, R.id.setting_privacy_protocol).getComponent().getClassName());

        Intent feedbackIntent = click(settings, R.id.setting_feedback);
        FeedbackActivity feedback = open(feedbackIntent, FeedbackActivity.class);
        // The feedback screen adds its `WebView` as the container's first child at runtime.
        WebView page = (WebView) ((ViewGroup) feedback.findViewById(R.id.web_container)).getChildAt(0);
        assertEquals("https://support.qq.com/product/PRODUCT_ID", shadowOf(page).getLastLoadedUrl());

        // The recommendation switches keep what the user chose when the screen is opened again.
        Intent recommendIntent = click(settings, R.id.setting_recommend);
        // The same intent opens a second instance, so the second instance can only show the push
        // switch on if the first one stored the choice.
        open(recommendIntent, PersonalRecommendationActivity.class).settingPushSwitch.setChecked(true);
        PersonalRecommendationActivity again = open(recommendIntent, PersonalRecommendationActivity.class);
        assertTrue(again.settingPushSwitch.isChecked());
        // The advertising switch starts off and was not touched.
        assertFalse(again.settingAdSwitch.isChecked());

        settings.findViewById(R.id.setting_update_version).performClick();
        assertTrue(Backend.idleUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void logoutEndsTheSessionAtTheBackend() {
        Accounts.wechat("wx-settings-logout", "退出的人");
        // Saved before logging out, so the old session can be tried again afterwards.
        String token = ApiClient.getInstance().getToken();
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        settings.findViewById(R.id.setting_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_message_ok).performClick();
        assertTrue(Backend.idleUntil(settings::isFinishing));
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.isLogin());
        // Putting the old token back shows that the backend refuses it with 401, not merely that
        // the app forgot it locally.
        ApiClient.getInstance().setToken(token);
        assertEquals(401, ApiClient.getService(ApiService.class).getUserInfo(ApiClient.getInstance().getParams()).blockingFirst().getCode());
    }
}
