// Stand-in for the Honor (hihonor) ad SDK: what a reward video load reports
package com.hihonor.adsdk.base.api.reward;

public interface RewardAdLoadListener {
    void onLoadSuccess(RewardExpressAd ad);

    void onFailed(String errorCode, String errorMessage);
}
