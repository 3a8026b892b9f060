/*
 * Robolectric tests that open the main screen's Me tab as a guest or as a signed-in user, then
 * check its labels, where its entries lead and how its reward popup behaves. Each test sets up an
 * account through Accounts and may change that account through the app's own ApiClient. It then
 * calls openMeTab, which saves the index banners before building MainActivity and returns the Me
 * fragment's view. Screens opened by clicks are read back as the next activity Robolectric
 * recorded as started from the main screen. closeMain tears the activity down after every test, so
 * every test must call openMeTab.
 */
package com.ft.xvideo.ui.mecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ft.xvideo.Accounts;
import com.ft.xvideo.Backend;
import com.ft.xvideo.R;
import com.ft.xvideo.ui.MainActivity;
import com.ft.xvideo.ui.ShareActivity;
import com.ft.xvideo.ui.me.LoginActivity;
import com.ft.xvideo.ui.me.SettingActivity;
import com.ft.xvideo.ui.me.TutorialsActivity;
import com.ft.xvideo.utils.BannerManager;
import com.ft.xvideo.utils.UserManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.function.Supplier;

import app.dialog.RewardDialog;
import app.net.ApiClient;
import app.network.api.ApiService;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {
    /**
     * Set only by openMeTab; closeMain dereferences it after each test.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    /** The main screen's tabs stop listening for start-up events. */
    @After
    public void closeMain() {
        // Walks the activity back through the lifecycle in order, so nothing of this test's screen
        // stays resumed when the next test builds its own.
        controller.pause().stop().destroy();
    }

    /** The main screen with its Me tab shown, after the banners the splash screen saves from index. */
    private View openMeTab() {
        // The banners are fetched synchronously, with blockingFirst waiting for the first
        // response, and saved before the activity is built, so they are already in place when the
        // tab is created.
        BannerManager.saveBanner(ApiClient.getService(ApiService.class).getIndex(ApiClient.getInstance().getParams()).blockingFirst().getData());
        // setup() takes the activity through create, start and resume, and makes it visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.home_layout_me).performClick();
        // Runs the main looper's queued work so the tab switch, and the fragment it shows,
        // complete before the fragments are searched.
        shadowOf(Looper.getMainLooper()).idle();
        // The first MeFragment found wins; requireView throws if its view was never created.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MeFragment) return fragment.requireView();
        }
        throw new AssertionError("no Me tab");
    }

    /**
     * Returns the class name of the activity the click started. getNextStartedActivity consumes
     * that intent, so consecutive calls each see only their own click; a click that starts nothing
     * yields null and fails here with a NullPointerException.
     */
    private String clickOpens(View me, int id) {
        me.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Depth-first search in child order that returns the first RecyclerView found, the view itself
     * included, or null when there is none.
     */
    private static RecyclerView firstList(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = firstList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aGuestIsSentToLoginAndTheEntriesOpenTheirScreens() {
        Accounts.guest();
        View me = openMeTab();
        // For a guest the login prompt shows and the name label is gone; entries that need an
        // account send the guest to LoginActivity, while setting and tutorial open directly.
        assertEquals(View.VISIBLE, me.findViewById(R.id.me_tv_goto_login).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.me_tv_login_name).getVisibility());
        assertEquals(LoginActivity.class.getName(), clickOpens(me, R.id.me_tv_goto_login));
        assertEquals(LoginActivity.class.getName(), clickOpens(me, R.id.me_layout_invite_friends));
        assertEquals(LoginActivity.class.getName(), clickOpens(me, R.id.iv_open_vip));
        assertEquals(SettingActivity.class.getName(), clickOpens(me, R.id.me_layout_setting));
        assertEquals(TutorialsActivity.class.getName(), clickOpens(me, R.id.me_layout_tutorial));

        View banner = me.findViewById(R.id.me_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        RecyclerView pages = firstList(banner);
        assertNotNull(pages);
        // An exact 1080 by 400 measure and layout makes the list create its page views; without it
        // getChildAt(0) would return null.
        pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 1080, 400);
        pages.getChildAt(0).performClick();
        assertEquals(ShareActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aVipSeesTheirNameAndWhenTheMembershipEnds() {
        Accounts.wechat("wx-me-vip", "会员小王");
        // A day of VIP: the reward of the backend's daily popup, claimed through the app's client.
        ApiClient.getService(ApiService.class).claimReward(ApiClient.getInstance().getParams(), 1, 0).blockingFirst();
        // Saves the account as the backend reports it after the claim.
        UserManager.saveUser(Accounts.fromBackend());
        View me = openMeTab();
        assertEquals("会员小王", ((TextView) me.findViewById(R.id.me_tv_login_name)).getText().toString());
        assertEquals(View.GONE, me.findViewById(R.id.me_tv_goto_login).getVisibility());
        assertEquals("当前畅享VIP无广告使用", ((TextView) me.findViewById(R.id.me_tv_vip_tips)).getText().toString());
        // The expected date is now plus 86,400,000 ms, that is 24 × 60 × 60 × 1000, one day ahead,
        // in the same pattern and locale the label is compared with.
        assertEquals("(VIP有效期至: " + new SimpleDateFormat("yyyy年MM月dd", Locale.getDefault()).format(new Date(System.currentTimeMillis() + 86_400_000L)) + ")",
                ((TextView) me.findViewById(R.id.me_tv_expire_time)).getText().toString());
        assertEquals(View.VISIBLE, me.findViewById(R.id.me_tv_expire_time).getVisibility());
    }

    @Test
    public void theCentrePopupInvitesAfterLoginAndClaimsItsRewardOnClosing() {
        Accounts.guest();
        openMeTab();
        // Looked up afresh on every call: among all shown dialogs, the RewardDialogs with rewardId
        // 2 whose base context is this test's main screen, with reduce keeping the last one, or
        // null when none matches.
        Supplier<RewardDialog> popup = () -> (RewardDialog) ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog instanceof RewardDialog && ((RewardDialog) dialog).rewardId == 2 && ((ContextWrapper) dialog.getContext()).getBaseContext() == main)
                .reduce((older, newer) -> newer).orElse(null);
        assertTrue(Backend.idleUntil(() -> popup.get() != null && popup.get().isShowing()));
        popup.get().posterImage.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // A guest's tap leads to login and leaves the popup open.
        assertTrue(popup.get().isShowing());

        Accounts.wechat("wx-me-popup", "看弹窗的人");
        // Once signed in, the tap opens ShareActivity and closes the popup; the wait below passes
        // only when the backend reports the account as VIP.
        popup.get().posterImage.performClick();
        assertEquals(ShareActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(popup.get().isShowing());
        assertTrue(Backend.idleUntil(() -> Accounts.fromBackend().isIs_vip() == 1));
    }
}
