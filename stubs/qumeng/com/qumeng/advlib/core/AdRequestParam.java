// Stand-in for the Qumeng (AiClk) ad SDK: an ad request and the listeners of its ads
package com.qumeng.advlib.core;

import android.os.Bundle;

public class AdRequestParam {
    private final String adslotID;
    private final int adType;
    private final ADLoadListener loadListener;

    private AdRequestParam(Builder b) {
        this.adslotID = b.adslotID;
        this.adType = b.adType;
        this.loadListener = b.loadListener;
    }

    public String getAdslotID() {
        return adslotID;
    }

    public ADLoadListener getAdLoadListener() {
        return loadListener;
    }

    public static class Builder {
        private String adslotID;
        private int adType;
        private ADLoadListener loadListener;

        public Builder adslotID(String id) {
            this.adslotID = id;
            return this;
        }

        public Builder adType(int type) {
            this.adType = type;
            return this;
        }

        public Builder adLoadListener(ADLoadListener listener) {
            this.loadListener = listener;
            return this;
        }

        public AdRequestParam build() {
            return new AdRequestParam(this);
        }
    }

    public interface ADLoadListener {
        void onADLoaded(IMultiAdObject ad);

        void onAdFailed(String msg);
    }

    public interface ADInteractionListener {
        void onADExposed();

        void onAdClick();

        void onAdClose(Bundle info);

        void onAdFailed(String msg);
    }

    public interface ADRewardVideoListener {
        void onAdShow(Bundle info);

        void onAdClick(Bundle info);

        void onAdClose(Bundle info);

        void onReward(Bundle info);

        void onVideoComplete(Bundle info);

        void onVideoError(Bundle info);

        void onSkippedVideo(Bundle info);
    }
}
