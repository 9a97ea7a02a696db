// Stand-in for the Sigmob (WindAd) ad SDK: the reward granted
package com.sigmob.windad.rewardVideo;

public class WindRewardInfo {
    private final boolean reward;

    public WindRewardInfo(boolean reward) {
        this.reward = reward;
    }
}
