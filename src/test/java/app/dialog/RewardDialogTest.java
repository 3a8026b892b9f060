/*
 * Robolectric tests of the home reward popup and of the reward ad loader. The popup tests sign in
 * a new account, fetch the version so ads are due, open the main screen and wait for the popup.
 * They then check the VIP expiry after closing it (one day) or after the ad (two days). The last
 * test checks that an ad that is ready only after caching is still shown.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

import com.bytedance.msdk.api.v2.ad.PlaceholderAdActivity;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.ft.net.bean.response.UserInfo;
import com.ft.xvideo.Accounts;
import com.ft.xvideo.Backend;
import com.ft.xvideo.ui.MainActivity;
import com.ft.xvideo.utils.UserManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ads.mediation.RewardAdLoader;
import app.task.AdEventListener;
import jonathanfinerty.once.Once;

/** The home screen's popup (the backend's daily reward, one day of VIP): closing it claims the reward. */
@RunWith(RobolectricTestRunner.class)
public class RewardDialogTest {
    /**
     * Milliseconds in a day (24 × 60 × 60 × 1000), used to turn days of VIP into an expiry offset.
     */
    private static final long DAY = 86_400_000L;
    private ActivityController<MainActivity> main;

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @After
    public void closeMain() {
        if (main != null) main.pause().stop().destroy();
    }

    /** The main screen after start-up has fetched the version (ads are due for a plain user) and its popups; the invite guide was seen before. */
    private RewardDialog openHomePopup() {
        Accounts.versionFromBackend();
        Once.markDone("INVITED_GUIDE");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Idles background work until this screen's popup shows, and fails the test if it never
        // does.
        assertTrue(Backend.idleUntil(() -> shownPopup() != null));
        return shownPopup();
    }

    /** The home reward popup shown over this test's main screen (main screens of earlier tests may still listen for popups). */
    private RewardDialog shownPopup() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Unwraps the dialog's context down to an activity, so a dialog built on a wrapped
            // context still matches this test's main screen.
            Context owner = dialog.getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
            // The first shown RewardDialog with reward id 1 that is owned by this main screen is
            // the one returned.
            if (dialog instanceof RewardDialog && ((RewardDialog) dialog).rewardId == 1 && dialog.isShowing() && owner == main.get()) return (RewardDialog) dialog;
        }
        return null;
    }

    private static void assertVipFor(int days, UserInfo user) {
        assertEquals(1, user.isIs_vip());
        // The expiry must be now plus the given days, within one minute. For example, 2 days gives
        // now + 172,800,000 ms ± 60,000 ms.
        assertEquals(System.currentTimeMillis() + days * DAY, user.getLevel_expire(), 60_000);
    }

    @Test
    public void closingThePopupClaimsTheReward() {
        Accounts.wechat("wx-reward-close", "关掉弹窗的人");
        RewardDialog popup = openHomePopup();
        popup.closeButton.performClick();
        assertFalse(popup.isShowing());
        // Polls the backend until the claim has gone through, then expects one day of VIP.
        assertTrue(Backend.idleUntil(() -> Accounts.fromBackend().isIs_vip() == 1));
        assertVipFor(1, Accounts.fromBackend());
    }

    @Test
    public void watchingTheRewardAdDoublesTheReward() {
        Accounts.wechat("wx-reward-ad", "看广告的人");
        RewardDialog popup = openHomePopup();
        popup.posterImage.performClick();
        // The reward ad (GroMore stand-in) shows and verifies its reward; the popup closes once the user is back.
        Backend.watchAd(main).resume();
        // Success shows as a toast. The locally saved user must then be VIP for two days, twice
        // the reward for closing.
        assertTrue(Backend.idleUntil(() -> "领取奖励成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(UserManager.isVipUser());
        assertVipFor(2, UserManager.getUser());
    }

    @Test
    public void rewardAdReadyOnlyOnceItsMaterialIsCachedStillShows() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] cached = {false};
        String[] failure = {null};
        // This loader reports loaded before it is ready, and sets ready just before the cached
        // callback, so isReady is false when the load callback runs.
        RewardAdLoader loader = new RewardAdLoader(screen, "reward") {
            @Override
            public void loadAd(GMAdSlotRewardVideo slot, GMRewardedAdLoadCallback callback) {
                callback.onRewardVideoAdLoad();
                cached[0] = true;
                callback.onRewardVideoCached();
            }

            @Override
            public boolean isReady() {
                return cached[0];
            }
        };
        loader.load(new AdEventListener() {
            public void onAdClosed() {
            }

            public void onAdError(int code, String message) {
                failure[0] = message;
            }

            public void onAdLoaded() {
            }
        });
        // No error reached the listener, and showing the ad started the SDK's placeholder ad
        // activity from the screen.
        assertNull(failure[0]);
        assertEquals(PlaceholderAdActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
