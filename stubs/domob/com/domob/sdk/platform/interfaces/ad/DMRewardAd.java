// Stand-in for the Domob ad SDK: a loaded reward video: shown full screen (over the given activity) it reports show, video complete and the reward, then click and close as the user does them
package com.domob.sdk.platform.interfaces.ad;

import android.app.Activity;

import com.domob.sdk.common.code.DMAdBiddingCode;

public class DMRewardAd {
    /** The stand-in's bid for every ad (there is no auction server). */
    private static final long PLAIN_BID_PRICE = 100L;
    private final String codeId;
    private RewardAdListener listener;
    private boolean destroyed;
    private Boolean won;

    public DMRewardAd(String codeId) {
        this.codeId = codeId;
    }

    public long getBidPrice() {
        return PLAIN_BID_PRICE;
    }

    public void setRewardAdListener(RewardAdListener listener) {
        this.listener = listener;
    }

    /** False when the ad is destroyed or there is no activity to show it over. */
    public boolean showRewardVideo(Activity activity) {
        if (destroyed || activity == null) {
            return false;
        }
        return adstandin.Placeholder.showFullScreen(activity, codeId, null, new adstandin.AdEvents() {
            @Override
            public void onShow() {
                if (listener != null) {
                    listener.onAdShow();
                    listener.onVideoComplete();
                    listener.onReward();
                }
            }

            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onClose() {
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        });
    }

    public void biddingSuccess(int price) {
        won = true;
    }

    public void biddingFailed(int price, DMAdBiddingCode code) {
        won = false;
    }

    public void destroy() {
        destroyed = true;
    }

    public interface RewardAdListener {
        void onAdShow();

        void onAdClick();

        void onVideoComplete();

        void onReward();

        void onAdClose();
    }
}
