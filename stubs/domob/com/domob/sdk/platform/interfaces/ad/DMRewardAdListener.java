// Stand-in for the Domob ad SDK: what a reward video load reports
package com.domob.sdk.platform.interfaces.ad;

public interface DMRewardAdListener {
    void onLoadSuccess(DMRewardAd ad);

    void onLoadFail(int code, String message);
}
