/*
 * Presents a share campaign. On creation it requests the campaign summary and the list of invited
 * users with the same common parameters. It also starts a ticker that cycles ten locally built
 * strings every five seconds. The summary fills two text views, highlighting the share count and
 * total time, and it supplies the link that the invite button passes to the share dialog once the
 * user is logged in. Claiming a reward from the invite list goes through onClaim, which calls the
 * server, marks that row as claimed, re-highlights the returned summary and then reloads the
 * user's profile. The loading dialog stays up across both requests. Either initial load failing
 * closes the screen, while a failed claim only shows a toast.
 */
package com.ft.xvideo.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ft.extraslib.widget.TitleBar;
import com.ft.net.bean.response.UserInfo;
import com.ft.xvideo.R;
import com.ft.xvideo.adapter.InviteAdapter;
import com.ft.xvideo.model.ShareAct;
import com.ft.xvideo.model.ShareAct.ShareInfo;
import com.ft.xvideo.model.ShareAct.ShareUser;
import com.ft.xvideo.ui.me.LoginActivity;
import com.ft.xvideo.utils.UserManager;
import com.ft.xvideo.widget.NoScrollListView;
import com.ft.xvideo.widget.bingo.BingoSwitcher;
import com.ft.xvideo.widget.bingo.BingoView;

import com.ft.xvideo.utils.ToastUtils;
import app.net.ApiClient;
import app.net.ApiObserver;
import app.video.activity.AdActivity;
import app.network.api.ApiService;
import app.dialog.ExitDialog;
import app.dialog.InfoDialog;
import app.dialog.ShareDialog;
import app.core.video.widget.bingo.BingoItem;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 功能：分享页面
 */
public class ShareActivity extends AdActivity implements InviteAdapter.OnClaimListener {

    @BindView(R.id.titleBar)
    public TitleBar titleBar;
    @BindView(R.id.bingoSwitcher)
    public BingoSwitcher bingoSwitcher;
    @BindView(R.id.tvInfoCurrent)
    public TextView tvInfoCurrent;
    @BindView(R.id.tvInfo)
    public TextView tvInfo;
    @BindView(R.id.tvInvite)
    public TextView tvInvite;
    @BindView(R.id.lvInvites)
    public NoScrollListView lvInvites;
    @BindView(R.id.tvRule)
    public TextView tvRule;

    public static void start(Context context) {
        Intent intent = new Intent(context, ShareActivity.class);
        context.startActivity(intent);
    }

    public int displayMode = 1;

    public Runnable bingoRunnable;
    /**
     * Counts ticks; the item shown is bingoIndex modulo the list size.
     */
    public int bingoIndex = 0;
    public ArrayList<BingoItem> bingoList;

    public String shareLink;

    public InviteAdapter inviteAdapter;
    /**
     * onClaim changes an entry here by position and then notifies the adapter this list was handed
     * to.
     */
    public ArrayList<ShareUser> shareUsers;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        setStatusBarTransparent();
        ButterKnife.bind(this);

        titleBar.bindBackPressed(this);
        titleBar.setTitle("分享");

        // The ticker starts before either request, so it runs while the data is still loading.
        initBingoList();

        // Both requests share one parameter map and run at the same time; a failure in either one
        // closes the activity.
        Map<String, Object> params = ApiClient.getInstance().getParams();
        loadShareInfo(params);
        loadShareUsers(params);
    }

    @Override
    public void onDestroy() {
        // Removes the pending tick so the runnable stops re-posting itself on the switcher once
        // the screen is gone.
        if (bingoRunnable != null) {
            bingoSwitcher.removeCallbacks(bingoRunnable);
        }
        super.onDestroy();
    }

    /**
     * Builds ten entries whose prefix cycles 15, 13, 18 by i % 3, followed by one digit 0–8, four
     * asterisks and a number 1000–9998. For example, i = 4 gives r = 1, so draws of 7 and 5123
     * make 137****5123.
     */
    public final void initBingoList() {
        Random random = new Random();
        bingoList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            int r = i % 3;
            String start;
            if (r == 0) {
                start = "15";
            } else if (r == 1) {
                start = "13";
            } else {
                start = "18";
            }
            bingoList.add(new BingoItem(start + random.nextInt(9) + "****" + (random.nextInt(8999) + 1000)));
        }
        startBingoAnimation();
    }

    public final void loadShareInfo(Map<String, Object> params) {
        // The fixed second argument 1 is sent as given. subscribeOn applies to the whole chain
        // wherever it sits, so the request runs on an io thread while results return on the main
        // thread, and success can touch views directly.
        ApiClient.getService(ApiService.class).getShareActivityInfo(params, 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<ShareAct.ShareInfo>() {
                    @Override
                    public void success(ShareInfo shareInfo) {
                        showShareInfo(shareInfo);
                    }

                    @Override
                    public void failed(String message) {
                        ToastUtils.showShort(message);
                        finish();
                    }
                });
    }

    public final void loadShareUsers(Map<String, Object> params) {
        ApiClient.getService(ApiService.class).getShareList(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<List<ShareAct.ShareUser>>() {
                    @Override
                    public void success(List<ShareUser> shareUserList) {
                        // Each successful load builds a fresh adapter and copies the returned rows
                        // into shareUsers, which onClaim later indexes by position.
                        inviteAdapter = new InviteAdapter(ShareActivity.this, ShareActivity.this);
                        shareUsers = new ArrayList<>();
                        shareUsers.addAll(shareUserList);
                        inviteAdapter.setShareUsers(shareUsers);
                        lvInvites.setAdapter(inviteAdapter);
                    }

                    @Override
                    public void failed(String message) {
                        ToastUtils.showShort(message);
                        finish();
                    }
                });
    }

    /**
     * Sets up the switcher to create BingoView children with slide-up animations, then posts a
     * runnable that advances the ticker and re-posts itself every 5000 ms. The index is
     * incremented before use, so the first item shown is bingoList.get(1), and after item 9 it
     * wraps back to item 0.
     */
    public final void startBingoAnimation() {
        bingoSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                return new BingoView(ShareActivity.this);
            }
        });
        bingoSwitcher.setInAnimation(this, R.anim.push_up_in);
        bingoSwitcher.setOutAnimation(this, R.anim.push_up_out);

        bingoRunnable = new Runnable() {
            @Override
            public void run() {
                bingoIndex++;
                bingoSwitcher.setBingo(bingoList.get(bingoIndex % bingoList.size()));
                bingoSwitcher.postDelayed(this, 5000);
            }
        };
        bingoSwitcher.post(bingoRunnable);

    }

    public final void showShareInfo(ShareInfo shareInfo) {
        shareLink = shareInfo.getShare_link();
        // The template receives share_num and then total_viptime, both strings; their lengths set
        // where each highlight ends.
        String text = String.format(getString(R.string.text_share_info), shareInfo.getShare_num(), shareInfo.getTotal_viptime());
        SpannableString spanText = new SpannableString(text);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#FF8936"));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#FF8936"));

        // The first highlight starts where share_num first appears in the formatted text.
        int index1 = text.indexOf(shareInfo.getShare_num());
        spanText.setSpan(colorSpan1, index1, index1 + shareInfo.getShare_num().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The second highlight assumes total_viptime begins exactly 10 characters after share_num
        // ends. For example, share_num "3" found at 4 gives a first span of 4–5 and a second span
        // starting at 15.
        int index2 = index1 + shareInfo.getShare_num().length() + 10;
        spanText.setSpan(colorSpan2, index2, index2 + shareInfo.getTotal_viptime().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvInfoCurrent.setText(spanText);
        tvInfo.setText(shareInfo.getTitle());
    }

    /**
     * Same highlighting in another colour. It leaves tvInfo and shareLink unchanged.
     */
    public final void showRewardHighlight(ShareInfo shareInfo) {
        // Called by onClaim with the summary returned by the claim request.
        String text = String.format(getString(R.string.text_share_info), shareInfo.getShare_num(), shareInfo.getTotal_viptime());
        SpannableString spanText = new SpannableString(text);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#1D69FF"));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#1D69FF"));

        int index1 = text.indexOf(shareInfo.getShare_num());
        spanText.setSpan(colorSpan1, index1, index1 + shareInfo.getShare_num().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int index2 = index1 + shareInfo.getShare_num().length() + 10;
        spanText.setSpan(colorSpan2, index2, index2 + shareInfo.getTotal_viptime().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvInfoCurrent.setText(spanText);
    }

    @OnClick({R.id.tvInvite, R.id.tvRule})
    public void onClick(View view) {
        // For a logged-in user, tvInvite opens the share dialog with shareLink; otherwise it opens
        // the login screen and shows a toast. tvRule always opens the info dialog.
        switch (view.getId()) {
            case R.id.tvInvite:
                if (UserManager.isLogin()) {
                    new ShareDialog(this, shareLink).show();
                } else {
                    LoginActivity.start(this);
                    ToastUtils.showShort("登录后才能分享哦~");
                }
                break;
            case R.id.tvRule:
                new InfoDialog(this).show();
                break;
        }
    }

    @Override
    public void onClaim(final int position, int activityId) {
        showLoadingDialog();
        ApiClient.getService(ApiService.class).receiveShare(ApiClient.getInstance().getParams(), activityId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<ShareInfo>() {
                    @Override
                    public void success(ShareInfo shareInfo) {
                        // 更改领取状态
                        shareUsers.get(position).setStatus(2);
                        inviteAdapter.notifyDataSetChanged();
                        showRewardHighlight(shareInfo);
                        // 更新用户信息
                        loadUserInfo();
                    }

                    @Override
                    public void failed(String message) {
                        dismissLoadingDialog();
                        ToastUtils.showShort(message);
                    }
                });
    }

    /**
     * Runs after a successful claim. On success it shows ExitDialog, stores the new user with
     * UserManager, then closes the loading dialog that onClaim opened. A failure closes the dialog
     * and shows the message, leaving the screen open.
     */
    public void loadUserInfo() {
        Map<String, Object> params = ApiClient.getInstance().getParams();
        ApiClient.getService(ApiService.class).getUserInfo(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<UserInfo>() {
                    @Override
                    public void success(UserInfo userInfo) {
                        new ExitDialog(ShareActivity.this)
                                .show();
                        UserManager.saveUser(userInfo);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void failed(String message) {
                        dismissLoadingDialog();
                        ToastUtils.showShort(message);
                    }
                });
    }

}
