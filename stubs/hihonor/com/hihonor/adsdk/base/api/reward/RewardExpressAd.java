// Stand-in for the Honor (hihonor) ad SDK: a loaded reward video ad: shown full screen, it reports show, reward and close, and click as the user does it
package com.hihonor.adsdk.base.api.reward;

import android.app.Activity;

import java.util.UUID;

public class RewardExpressAd {
    /** The stand-in's eCPM for every ad (there is no auction server). */
    private static final long PLAIN_ECPM = 100L;
    private final String slotId;
    private final String requestId = UUID.randomUUID().toString();
    private RewardAdStatusListener listener;

    public RewardExpressAd(String slotId) {
        this.slotId = slotId;
    }

    public String getRequestId() {
        return requestId;
    }

    public long getEcpm() {
        return PLAIN_ECPM;
    }

    public void setRewardAdStatusListener(RewardAdStatusListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        adstandin.Placeholder.showFullScreen(activity, slotId, null, new adstandin.AdEvents() {
            @Override
            public void onShow() {
                if (listener != null) {
                    listener.onAdImpression();
                    listener.onRewarded();
                }
            }

            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onClose() {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
    }

    public interface RewardAdStatusListener {
        void onAdImpression();

        void onAdClicked();

        void onRewarded();

        void onAdClosed();
    }
}
