/*
 * Reward-ad listener that adds reward-verify, reward and video-error events to the general ad
 * response callbacks.
 */
package ad.listener;

import ad.model.core.AdResponseListener;

public interface RewardAdListener extends AdResponseListener {

    void onRewardVerify();

    void onReward();

    /**
     * 视频播放错误
     */
    void onVideoError(int code, String message);

}
