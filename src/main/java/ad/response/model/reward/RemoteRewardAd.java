package ad.response.model.reward;

import app.ad.reward.RewardAdImpl;

/**
 * Reward video ad of the remote (Huawei) ad API.
 */
public class RemoteRewardAd extends RewardAdImpl {
}
