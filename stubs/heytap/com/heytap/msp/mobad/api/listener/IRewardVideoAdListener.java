// Stand-in for the HeyTap (OPPO) mobile ad SDK: what a reward video reports
package com.heytap.msp.mobad.api.listener;

public interface IRewardVideoAdListener {
    void onAdSuccess();

    void onAdFailed(int code, String msg);

    void onAdFailed(String msg);

    void onLandingPageOpen();

    void onLandingPageClose();

    void onReward(Object... info);

    void onVideoPlayStart();

    void onVideoPlayComplete();

    void onVideoPlayError(String msg);

    void onVideoPlayClose(long position);

    void onAdClick(long position);
}
