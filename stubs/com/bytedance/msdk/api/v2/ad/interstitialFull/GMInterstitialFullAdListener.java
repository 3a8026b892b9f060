// Stand-in for GroMore's GMInterstitialFullAdListener (display events of a full-screen interstitial).
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;

/**
 * The ad stub here calls only onInterstitialFullShow, onVideoComplete and
 * onInterstitialFullClosed, so the other methods never fire.
 */
public interface GMInterstitialFullAdListener {
    void onInterstitialFullShowFail(AdError adError);

    void onInterstitialFullShow();

    void onInterstitialFullClick();

    void onInterstitialFullClosed();

    void onAdOpened();

    void onAdLeftApplication();

    void onRewardVerify(RewardItem rewardItem);

    void onVideoError();

    void onVideoComplete();

    void onSkippedVideo();
}
