/*
 * Robolectric tests of the VIP purchase screen, each opened with the intent VipActivity.launch
 * starts from a plain activity. A test first sets the account through Accounts and, where needed,
 * fakes an installed app in the shadow package manager. openWithProducts then waits for the member
 * list's adapter before any tap. Taps on members, pay methods and the pay button are checked
 * through the screen's fields (selectedMember, orderNo, the radios), toasts, the backend's order
 * status, the address the pay WebView loads and the next started activity.
 */
package com.ft.xvideo.ui.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ft.xvideo.Accounts;
import com.ft.xvideo.Backend;
import com.ft.xvideo.R;
import com.ft.xvideo.SubscribeTipsActivity;
import com.ft.xvideo.ui.me.LoginActivity;
import com.ft.xvideo.utils.ProductManager;
import com.ft.xvideo.utils.UserManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import app.net.ApiClient;
import app.network.api.ApiService;

@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    /** VipActivity.launch from a screen, as Me and home call it; the screen it leads to. */
    private static Intent launch() {
        // Any Activity serves as the caller; only the intent that launch starts from it matters,
        // and for a guest that intent names LoginActivity.
        Activity from = Robolectric.setupActivity(Activity.class);
        VipActivity.launch(from);
        return shadowOf(from).getNextStartedActivity();
    }

    private static VipActivity openWithProducts() {
        VipActivity vip = Robolectric.buildActivity(VipActivity.class, launch()).setup().get();
        // The adapter arrives asynchronously; asserting idleUntil makes a list that never fills
        // fail here rather than as a null adapter later in the test.
        assertTrue(Backend.idleUntil(() -> vip.memberRecycler.getAdapter() != null));
        return vip;
    }

    private static void install(String packageName) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        // The signature is just the package name's bytes; the test needs only that the package
        // manager lists the package.
        app.signatures = new Signature[]{new Signature(packageName.getBytes())};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    @Test
    public void aGuestIsSentToLogin() {
        Accounts.guest();
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void aWechatPurchaseOfTheChosenMemberStaysUnpaid() {
        Accounts.wechat("wx-vip-buyer", "买会员的人");
        // com.tencent.mm is WeChat's package name, so the screen can see WeChat as installed.
        install("com.tencent.mm");
        VipActivity vip = openWithProducts();
        RecyclerView members = vip.memberRecycler;
        // Two members are listed, and before any tap the one with id 2 is selected.
        assertEquals(2, members.getAdapter().getItemCount());
        assertEquals(2, vip.selectedMember.id);
        // RecyclerView binds no item views until it is measured and laid out; without these two
        // calls the holder lookup below returns null.
        members.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        members.layout(0, 0, 1080, 600);
        View month = members.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("月度会员", ((TextView) month.findViewById(R.id.vip_item_title_text)).getText().toString());
        month.performClick();
        assertEquals(1, vip.selectedMember.id);
        assertTrue(vip.wechatRadio.isChecked());

        vip.findViewById(R.id.btnPay).performClick();
        // The order status is then asked of the backend directly; BackendServer's order-status
        // reports pay_status 0 for every order it finds.
        assertTrue(Backend.idleUntil(() -> vip.orderNo != null));
        assertEquals(0, ApiClient.getService(ApiService.class).getOrderStatus(ApiClient.getInstance().getParams(), vip.orderNo)
                .blockingFirst().getData().getPay_status());
        // Placing the order grants nothing: neither the local user nor the backend's record counts
        // as VIP.
        assertFalse(UserManager.isVipUser());
        assertEquals(0, Accounts.fromBackend().isIs_vip());
        // WeChat has the order; the screen no longer waits on it.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(vip.getSupportFragmentManager().findFragmentByTag("LOADING"));
    }

    @Test
    @Config(shadows = PayPage.class)
    public void aWechatWebPayLoadsItsPayPage() {
        Accounts.wechat("wx-vip-web", "网页付款的人");
        install("com.tencent.mm");
        VipActivity vip = openWithProducts();
        // the backend's pay ways offer WeChat as web pay
        ProductManager.getVipProduct().getPayWays().forEach(way -> way.pay_type = 2);
        vip.findViewById(R.id.btnPay).performClick();
        assertTrue(Backend.idleUntil(() -> PayPage.loaded != null));
        // BackendServer.createOrder builds base + pay?out_trade_no= plus the order number for any
        // pay_type other than 1, which is what the pay ways were set to above.
        assertEquals(System.getProperty("api.base.url") + "pay?out_trade_no=" + vip.orderNo, PayPage.loaded);
    }

    /** Robolectric's WebView, keeping the address a page was last loaded from. */
    @Implements(WebView.class)
    public static class PayPage extends ShadowWebView {
        /**
         * Static, so the test can read it without a handle on the shadow instance.
         */
        static String loaded;

        @Implementation
        protected void loadUrl(String url) {
            loaded = url;
            // Passing the call on keeps ShadowWebView's own record of the loaded URL as well.
            super.loadUrl(url);
        }
    }

    @Test
    public void alipayNeedsTheAlipayAppAndMakesNoOrderWithoutIt() {
        Accounts.wechat("wx-vip-alipay", "没装支付宝");
        // No Alipay package is installed here; that absence is the case under test.
        VipActivity vip = openWithProducts();
        vip.findViewById(R.id.viewAliPay).performClick();
        assertTrue(vip.alipayRadio.isChecked());
        vip.findViewById(R.id.btnPay).performClick();
        // The screen stops at the toast before any order request, so orderNo stays null.
        assertEquals("请先安装支付宝", ShadowToast.getTextOfLatestToast());
        assertNull(vip.orderNo);
    }

    @Test
    public void thePurchaseNotesLeadToTheSubscriptionNotes() {
        Accounts.wechat("wx-vip-notes", "看说明的人");
        VipActivity vip = openWithProducts();
        vip.findViewById(R.id.tvTutorialsBack).performClick();
        Intent notes = shadowOf(vip).getNextStartedActivity();
        BuyTipActivity buyTip = Robolectric.buildActivity(BuyTipActivity.class, notes).setup().get();
        // The clickable span covering characters 34 to 35 of the tip text is the one tapped next;
        // it must start SubscribeTipsActivity.
        TextView tip = buyTip.findViewById(R.id.buy_tip_text);
        ((Spanned) tip.getText()).getSpans(34, 35, ClickableSpan.class)[0].onClick(tip);
        assertEquals(SubscribeTipsActivity.class.getName(), shadowOf(buyTip).getNextStartedActivity().getComponent().getClassName());
    }
}
