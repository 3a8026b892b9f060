// Stand-in for GroMore's com.bytedance.msdk.api.reward.RewardItem (the reward handed out after a watched ad).
package com.bytedance.msdk.api.reward;

public interface RewardItem {
}
