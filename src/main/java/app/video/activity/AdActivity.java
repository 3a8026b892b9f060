package app.video.activity;

import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.ft.base.dialog.LoadingDialogFragment;
import com.ft.xvideo.utils.ADSwitcher;

import app.ads.mediation.InterstitialAdLoader;
import app.channel.ChannelHolder;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Activity base with the status bar and loading dialog helpers, the subscriptions to dispose, and
 * the interstitial ad gate in front of a feature.
 */
public class AdActivity extends AppCompatActivity {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private LoadingDialogFragment loadingDialog;
    private InterstitialAdLoader interstitialAdLoader;

    /**
     * Lays the content under a transparent status bar. Works before or after setContentView.
     */
    public void setStatusBarTransparent() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void showLoadingDialog() {
        showLoadingDialog(true);
    }

    /**
     * A dialog still up is replaced, so repeated calls never stack dialogs. Nothing is shown once
     * the state is saved.
     */
    public void showLoadingDialog(boolean cancelable) {
        dismissLoadingDialog();
        if (getSupportFragmentManager().isStateSaved()) {
            return;
        }
        loadingDialog = new LoadingDialogFragment();
        loadingDialog.showDialog(cancelable, getSupportFragmentManager());
    }

    /**
     * Allows state loss, so callbacks that arrive after onSaveInstanceState can still close it.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }

    /**
     * The subscription is disposed in onDestroy.
     */
    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Runs action at once when no ads are due (audit build or VIP user, see ADSwitcher).
     * Otherwise an interstitial is loaded and shown first, and action runs once it is closed or
     * could not be loaded or shown.
     */
    public void showAdOrRun(final Runnable action) {
        if (!ADSwitcher.isShowAd()) {
            action.run();
            return;
        }
        showLoadingDialog(false);
        if (interstitialAdLoader != null) {
            interstitialAdLoader.destroy();
        }
        interstitialAdLoader = new InterstitialAdLoader(this, ChannelHolder.getPartnerId(), new GMInterstitialFullAdListener() {
            @Override
            public void onInterstitialFullShowFail(@NonNull AdError adError) {
                dismissLoadingDialog();
                action.run();
            }

            @Override
            public void onInterstitialFullShow() {
                dismissLoadingDialog();
            }

            @Override
            public void onInterstitialFullClick() {
            }

            @Override
            public void onInterstitialFullClosed() {
                dismissLoadingDialog();
                action.run();
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onRewardVerify(@NonNull RewardItem rewardItem) {
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onVideoError() {
                dismissLoadingDialog();
            }

            @Override
            public void onSkippedVideo() {
                dismissLoadingDialog();
            }
        });
        interstitialAdLoader.load();
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        if (interstitialAdLoader != null) {
            interstitialAdLoader.destroy();
        }
        super.onDestroy();
    }
}
