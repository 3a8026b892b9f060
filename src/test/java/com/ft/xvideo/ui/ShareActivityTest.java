/*
 * Follows one invitation through. The inviter sends the link through the system chooser. The
 * friend accepts by fetching the link with a phone number appended, signs in with that number and
 * finishes a task. The inviter then claims the reward from the invite list. Accounts switches the
 * signed-in user between steps, and openShare waits for both the link and the list adapter because
 * both load from the backend.
 */
package com.ft.xvideo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ft.net.bean.response.UserInfo;
import com.ft.xvideo.Accounts;
import com.ft.xvideo.Backend;
import com.ft.xvideo.R;
import com.ft.xvideo.utils.TaskUtils;
import com.ft.xvideo.utils.UserManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;

import app.dialog.ExitDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    private static ShareActivity openShare() {
        ShareActivity share = Robolectric.setupActivity(ShareActivity.class);
        // The share link and the invite list arrive separately, and the test needs both.
        assertTrue(Backend.idleUntil(() -> share.shareLink != null && share.inviteAdapter != null));
        return share;
    }

    private static View row(ShareActivity share, int position) {
        // Passing a null convertView builds a fresh row on each call, so a row read after a click
        // shows the updated status.
        return share.inviteAdapter.getView(position, null, share.lvInvites);
    }

    @Test
    public void theRewardOfAFriendWhoFinishedATaskIsReceived() throws Exception {
        Accounts.wechat("wx-inviter", "邀请人");
        ShareActivity share = openShare();
        assertEquals("已成功邀请0位好友，累计获得会员0天", share.tvInfoCurrent.getText().toString());
        assertEquals(0, share.inviteAdapter.getCount());
        share.tvInvite.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_sys_parent).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must end with the link on its own last line.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n" + share.shareLink));

        // The friend accepts on the invitation page with their number, signs in with it and finishes a task.
        try (InputStream page = new URL(share.shareLink + "&mobile=13700000001").openStream()) {
            // Reading the whole body makes sure the acceptance request has completed before the
            // friend signs in.
            page.readAllBytes();
        }
        Accounts.phone("13700000001");
        UserInfo before = UserManager.getUser();
        TaskUtils.finishTask();
        // Finishing a task makes UserManager store a new user object, so an identity comparison
        // detects that the update arrived.
        assertTrue(Backend.idleUntil(() -> UserManager.getUser() != before));

        Accounts.wechat("wx-inviter", "邀请人");
        ShareActivity again = openShare();
        assertEquals(1, again.inviteAdapter.getCount());
        TextView status = row(again, 0).findViewById(R.id.tv_status);
        assertEquals("点击领取", status.getText().toString());
        status.performClick();
        // The ExitDialog appearing marks the claim as done, before the row and the totals are read
        // again.
        assertTrue(Backend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ExitDialog));
        assertEquals("已领取", ((TextView) row(again, 0).findViewById(R.id.tv_status)).getText().toString());
        assertEquals("已成功邀请1位好友，累计获得会员3天", again.tvInfoCurrent.getText().toString());
        assertTrue(UserManager.isVipUser());
        // Runs the main-thread work still queued before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
