// Stand-in for the Honor (hihonor) ad SDK: loads a reward video and answers through the listener with a plain ad made from the slot
package com.hihonor.adsdk.reward;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.reward.RewardAdLoadListener;
import com.hihonor.adsdk.base.api.reward.RewardExpressAd;

public class RewardAdLoad {
    private final RewardAdLoadListener listener;
    private final AdSlot slot;

    private RewardAdLoad(Builder b) {
        this.listener = b.listener;
        this.slot = b.slot;
    }

    public void loadAd() {
        adstandin.Main.post(() -> {
            String slotId = slot == null ? null : slot.getSlotId();
            if (slotId == null || slotId.isEmpty()) {
                listener.onFailed("1001", "slot id is empty");
                return;
            }
            listener.onLoadSuccess(new RewardExpressAd(slotId));
        });
    }

    public static class Builder {
        private RewardAdLoadListener listener;
        private AdSlot slot;

        public Builder setRewardAdLoadListener(RewardAdLoadListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setAdSlot(AdSlot slot) {
            this.slot = slot;
            return this;
        }

        public RewardAdLoad build() {
            return new RewardAdLoad(this);
        }
    }
}
