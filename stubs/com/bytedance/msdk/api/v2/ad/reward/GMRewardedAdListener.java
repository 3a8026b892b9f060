// Stand-in for GroMore's GMRewardedAdListener (display events of a reward video).
package com.bytedance.msdk.api.v2.ad.reward;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;

public interface GMRewardedAdListener {
    void onRewardedAdClosed();

    void onRewardVerify(RewardItem rewardItem);

    void onRewardedAdShow();

    void onRewardClick();

    void onVideoComplete();

    void onVideoError();

    void onSkippedVideo();

    void onRewardedAdShowFail(AdError adError);
}
