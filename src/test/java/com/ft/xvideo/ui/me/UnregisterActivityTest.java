/*
 * Walks the account-closing flow from settings through account information into
 * `UnregisterActivity` for a freshly logged-in account. One test completes all four steps, and the
 * other goes back through the steps to leave. Every tap goes through `click`, which idles the main
 * looper after the tap. `follow` consumes the next started activity, checks its class and builds
 * it with that intent. Closing is confirmed at the backend by retrying the saved token after the
 * flow.
 */
package com.ft.xvideo.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ft.xvideo.Accounts;
import com.ft.xvideo.Backend;
import com.ft.xvideo.R;
import com.ft.xvideo.UnregisterConfirmationActivity;
import com.ft.xvideo.ui.AccountInformationActivity;
import com.ft.xvideo.utils.UserManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.net.ApiClient;
import app.network.api.ApiService;
import app.prefs.UserCache;

@RunWith(RobolectricTestRunner.class)
public class UnregisterActivityTest {
    private UnregisterActivity unregister;

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    /** ButterKnife's listeners take one click a frame, so the frame ends after each click. */
    private static void click(View view) {
        view.performClick();
        // Without this idle, the next tap in the same frame would be dropped and the step would
        // not advance.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Settings → account information (name and id of the signed-in user) → log off. */
    @Before
    public void openFromAccountInformation() {
        // `nanoTime` gives every test its own account id, so no test reuses an account that
        // another test has already closed.
        Accounts.wechat("wx-unregister-" + System.nanoTime(), "要走的人");
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        settings.findViewById(R.id.setting_account).performClick();
        AccountInformationActivity account = follow(settings, AccountInformationActivity.class);
        assertEquals("要走的人", account.tvUserName.getText().toString());
        assertEquals(String.valueOf(UserManager.getUser().getId()), account.tvUserId.getText().toString());
        // The expiry row is hidden for this account.
        assertEquals(View.GONE, account.userExpiryDateLayout.getVisibility());
        account.userLogoffLayout.performClick();
        unregister = follow(account, UnregisterActivity.class);
    }

    @Test
    public void theFourStepsCloseTheAccount() {
        String token = ApiClient.getInstance().getToken();
        click(unregister.step1Next);
        assertEquals(View.VISIBLE, unregister.step2Layout.getVisibility());
        assertEquals("要走的人", unregister.step2Test2.getText().toString());
        click(unregister.tvStep2Test7);
        assertEquals(View.VISIBLE, unregister.step3Layout.getVisibility());

        click(unregister.tvStep3Test4);
        assertEquals("请先勾选同意", ShadowToast.getTextOfLatestToast());
        ((Spanned) unregister.tvStep3Test3.getText()).getSpans(6, 7, ClickableSpan.class)[0].onClick(unregister.tvStep3Test3);
        // Consumes that start, so the later check of started activities sees only the login
        // screen.
        follow(unregister, UnregisterConfirmationActivity.class);
        unregister.registerPrivacyCb.setChecked(true);
        click(unregister.tvStep3Test4);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认注销则即时生效，且后续该账号不可再注册或登录。", ((TextView) confirm.findViewById(R.id.text_message_title)).getText().toString());
        confirm.findViewById(R.id.btn_message_ok).performClick();

        // The close request is asynchronous; step 4 appears only after it succeeds.
        assertTrue(Backend.idleUntil(() -> unregister.step4Layout.getVisibility() == View.VISIBLE));
        assertFalse(UserManager.isLogin());
        // Closing clears the cached token to an empty string as well as logging the user out.
        assertEquals("", UserCache.getToken());
        // The backend no longer knows the account: its token is refused.
        ApiClient.getInstance().setToken(token);
        // Retrying the saved token gets 401, so the account is gone at the backend as well.
        assertEquals(401, ApiClient.getService(ApiService.class).getUserInfo(ApiClient.getInstance().getParams()).blockingFirst().getCode());
        click(unregister.tvStep4Test2);
        assertEquals(LoginActivity.class.getName(), shadowOf(unregister).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backStepsBackOneStepAndLeavesFromTheFirst() {
        click(unregister.step1Next);
        click(unregister.tvStep2Test7);
        // From step 3, each back tap moves one step back, and from step 1 it finishes the screen.
        click(unregister.unregisterLayoutIvBack);
        assertEquals(View.VISIBLE, unregister.step2Layout.getVisibility());
        click(unregister.unregisterLayoutIvBack);
        assertEquals(View.VISIBLE, unregister.step1Layout.getVisibility());
        assertFalse(unregister.isFinishing());
        click(unregister.unregisterLayoutIvBack);
        assertTrue(unregister.isFinishing());
        // Leaving by back never reaches the close request, so the user stays logged in.
        assertTrue(UserManager.isLogin());
    }
}
