// Stand-in for the Bytedance (Pangle/CSJ) ad SDK: the plain reward video ad made from the slot: shown full screen, it reports show, video complete and the reward, then click and close as the user does them
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

class PlainTTRewardVideoAd extends PlainTTAd implements TTRewardVideoAd {
    private RewardAdInteractionListener listener;

    PlainTTRewardVideoAd(AdSlot slot) {
        super(slot);
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        if (!adstandin.Placeholder.showFullScreen(activity, codeId(), null, new adstandin.AdEvents() {
            @Override
            public void onShow() {
                if (listener != null) {
                    listener.onAdShow();
                    listener.onVideoComplete();
                    listener.onRewardVerify(true, 1, "reward", 0, "");
                    listener.onRewardArrived(true, 0, new Bundle());
                }
            }

            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onAdVideoBarClick();
                }
            }

            @Override
            public void onClose() {
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        })) {
            adstandin.Main.post(() -> {
                if (listener != null) {
                    listener.onVideoError();
                }
            });
        }
    }
}
