// Stand-in for the Bytedance (Pangle/CSJ) ad SDK: a feed ad
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {
    int getAdViewHeight();

    int getAdViewWidth();

    CustomizeVideo getCustomVideo();

    double getVideoDuration();

    void setVideoAdListener(VideoAdListener listener);

    void setVideoRewardListener(VideoRewardListener listener);

    interface CustomizeVideo {
    }

    interface VideoAdListener {
    }

    interface VideoRewardListener {
    }
}
