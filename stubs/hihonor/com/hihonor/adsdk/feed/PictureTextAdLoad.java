// Stand-in for the Honor (hihonor) ad SDK: loads picture-and-text (feed) ads and answers through the listener with the slot's ad count of plain ads made from the slot
package com.hihonor.adsdk.feed;

import android.content.Context;
import android.view.View;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.HnAds;
import com.hihonor.adsdk.base.api.feed.PictureTextAdLoadListener;
import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd;
import com.hihonor.adsdk.base.callback.AdListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class PictureTextAdLoad {
    /** The stand-in's eCPM for every ad (there is no auction server). */
    private static final long PLAIN_ECPM = 100L;
    private final PictureTextAdLoadListener listener;
    private final AdSlot slot;

    private PictureTextAdLoad(Builder b) {
        this.listener = b.listener;
        this.slot = b.slot;
    }

    public void loadAd() {
        adstandin.Main.post(() -> {
            String slotId = slot == null ? null : slot.getSlotId();
            Context context = HnAds.get().viewContext();
            if (slotId == null || slotId.isEmpty()) {
                listener.onFailed("1001", "slot id is empty");
                return;
            }
            if (context == null) {
                listener.onFailed("1002", "init was not called");
                return;
            }
            List<PictureTextExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
                ads.add(new PlainAd(context, slotId));
            }
            listener.onLoadSuccess(ads);
        });
    }

    private static final class PlainAd implements PictureTextExpressAd {
        private final Context context;
        private final String slotId;
        private final String requestId = UUID.randomUUID().toString();
        private AdListener adListener;
        private View view;

        PlainAd(Context context, String slotId) {
            this.context = context;
            this.slotId = slotId;
        }

        @Override
        public int getPromotionPurpose() {
            return 1;
        }

        @Override
        public String getRequestId() {
            return requestId;
        }

        @Override
        public long getEcpm() {
            return PLAIN_ECPM;
        }

        @Override
        public String getTitle() {
            return "Ad " + slotId;
        }

        @Override
        public String getDescription() {
            return "Plain ad for slot " + slotId;
        }

        @Override
        public String getIconUrl() {
            return adstandin.Placeholder.imageUrl(slotId);
        }

        @Override
        public List<String> getImageUrls() {
            return new ArrayList<>(Collections.singletonList(adstandin.Placeholder.imageUrl(slotId)));
        }

        @Override
        public void setAdListener(AdListener listener) {
            this.adListener = listener;
        }

        @Override
        public View getExpressAdView() {
            if (view == null) {
                view = adstandin.Placeholder.view(context, slotId, getTitle(), new adstandin.AdEvents() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onClick() {
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onClose() {
                    }
                });
                adstandin.Placeholder.onShown(view, () -> {
                    if (adListener != null) {
                        adListener.onAdImpression();
                    }
                });
            }
            return view;
        }

        @Override
        public void release() {
            view = null;
            adListener = null;
        }
    }

    public static class Builder {
        private PictureTextAdLoadListener listener;
        private AdSlot slot;

        public Builder setPictureTextAdLoadListener(PictureTextAdLoadListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setAdSlot(AdSlot slot) {
            this.slot = slot;
            return this;
        }

        public PictureTextAdLoad build() {
            return new PictureTextAdLoad(this);
        }
    }
}
