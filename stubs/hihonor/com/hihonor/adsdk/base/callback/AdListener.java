// Stand-in for the Honor (hihonor) ad SDK: what a shown ad reports
package com.hihonor.adsdk.base.callback;

public interface AdListener {
    void onAdImpression();

    void onAdClicked();

    /** 1: the user skipped, 2: the countdown ended. */
    void onAdSkip(int type);
}
