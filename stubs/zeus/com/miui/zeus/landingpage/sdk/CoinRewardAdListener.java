// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): what a coin-reward ad reports
package com.miui.zeus.landingpage.sdk;

public interface CoinRewardAdListener {
    /** The ad was exposed. */
    void onAdExposed();

    /** The ad was clicked. */
    void onAdClick(CoinRewardAdInfo ad);

    /** The ad is showing. */
    void onAdShow();

    void onAdClose();

    /** The exposure counted: the coin reward is due. */
    void onReward();

    void onError(int code, String msg);
}
