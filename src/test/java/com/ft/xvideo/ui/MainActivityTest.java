/*
 * Boots MainActivity from the intent the splash screen hands over, then checks the bottom-bar
 * tabs, back handling, the return to the works tab and the token-expired event. Each test gets a
 * fresh activity in @Before. @After takes it through pause, stop and destroy, so its lifecycle is
 * complete before the next test builds another.
 */
package com.ft.xvideo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ft.net.bean.TokenExpiredBean;
import com.ft.net.bean.response.UserInfo;
import com.ft.xvideo.Backend;
import com.ft.xvideo.R;
import com.ft.xvideo.SplashActivityTest;
import com.ft.xvideo.ae.AeTemplateFragment;
import com.ft.xvideo.ui.home.HomeFragment;
import com.ft.xvideo.ui.mecenter.MeFragment;
import com.ft.xvideo.utils.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.adapter.TabPagerAdapter;
import app.ui.function.video.VideoListFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private ViewPager pager;

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void startApp() {
        // SplashActivityTest.splashToMain(null) supplies the same intent the splash screen would
        // start MainActivity with.
        controller = Robolectric.buildActivity(MainActivity.class, SplashActivityTest.splashToMain(null)).setup();
        main = controller.get();
        pager = main.findViewById(R.id.main_view_pager);
    }

    @After
    public void closeApp() {
        controller.pause().stop().destroy();
    }

    @Test
    public void bottomBarShowsEachTab() {
        // The buttons are listed so that button i selects page (i + 1) % 4. Works gives 1, video
        // 2, me 3, and home wraps to (3 + 1) % 4 = 0. The tabs array pairs each button with the
        // fragment class expected on that page.
        int[] buttons = {R.id.home_layout_works, R.id.home_layout_video, R.id.home_layout_me, R.id.home_layout_home};
        Class<?>[] tabs = {VideoListFragment.class, AeTemplateFragment.class, MeFragment.class, HomeFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // Lets the page switch and its fragment transactions finish before the visibility
            // check.
            shadowOf(Looper.getMainLooper()).idle();
            int position = (i + 1) % 4;
            assertEquals(position, pager.getCurrentItem());
            // The fragment is taken from the adapter at the expected position, so the check
            // confirms which class sits on that page as well as that it is shown.
            Fragment tab = ((TabPagerAdapter) pager.getAdapter()).getItem(position);
            assertTrue(tabs[i].isInstance(tab));
            assertTrue(tab.isVisible());
        }
    }

    @Test
    public void backReturnsToHomeThenExitsOnASecondPress() {
        main.findViewById(R.id.home_layout_me).performClick();
        // the app has been open a while
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The first press only leaves the me tab for page 0. The second press shows the exit toast
        // and keeps the activity, and the third press finishes it.
        main.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void finishScreenComingBackWithToWorksOpensTheWorksTab() {
        // newIntent hands the extra to the already running activity, so this checks the
        // onNewIntent path rather than a fresh start.
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("TO_WORKS", 1));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void expiredLoginWithNoUserStoredOnlyAsksToSignInAgain() {
        // UserManager is shared by every test in the process, so the stored user is saved here and
        // put back in finally.
        UserInfo user = UserManager.getUser();
        FailureWatcher watcher = new FailureWatcher();
        // EventBus reports an exception thrown by a subscriber as a SubscriberExceptionEvent,
        // rather than throwing it to the poster. The watcher turns such a failure, for example in
        // the app's handler when no user is stored, into an assertion.
        EventBus.getDefault().register(watcher);
        try {
            // as after a restore that had no user to restore
            UserManager.saveUser(null);
            EventBus.getDefault().post(new TokenExpiredBean());
        } finally {
            EventBus.getDefault().unregister(watcher);
            UserManager.saveUser(user);
        }
        assertEquals("账号信息异常，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(watcher.failures.isEmpty());
    }

    /** Collects the subscriber failures that EventBus reports. */
    public static class FailureWatcher {
        final List<SubscriberExceptionEvent> failures = new ArrayList<>();

        @Subscribe
        public void onFailure(SubscriberExceptionEvent event) {
            failures.add(event);
        }
    }
}
