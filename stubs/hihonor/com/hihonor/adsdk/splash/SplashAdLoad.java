// Stand-in for the Honor (hihonor) ad SDK: loads a splash and answers through the listener with a plain splash made from the slot
package com.hihonor.adsdk.splash;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.splash.SplashAdLoadListener;
import com.hihonor.adsdk.base.api.splash.SplashExpressAd;

public class SplashAdLoad {
    private final SplashAdLoadListener listener;
    private final AdSlot slot;

    private SplashAdLoad(Builder b) {
        this.listener = b.listener;
        this.slot = b.slot;
    }

    public void loadAd() {
        adstandin.Main.post(() -> {
            String slotId = slot == null ? null : slot.getSlotId();
            android.content.Context context = com.hihonor.adsdk.base.HnAds.get().viewContext();
            if (slotId == null || slotId.isEmpty()) {
                listener.onFailed("1001", "slot id is empty");
                return;
            }
            if (context == null) {
                listener.onFailed("1002", "init was not called");
                return;
            }
            listener.onLoadSuccess(new SplashExpressAd(context, slotId));
        });
    }

    public static class Builder {
        private SplashAdLoadListener listener;
        private AdSlot slot;

        public Builder setSplashAdLoadListener(SplashAdLoadListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setAdSlot(AdSlot slot) {
            this.slot = slot;
            return this;
        }

        public SplashAdLoad build() {
            return new SplashAdLoad(this);
        }
    }
}
