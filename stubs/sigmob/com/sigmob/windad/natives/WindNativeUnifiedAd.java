// Stand-in for the Sigmob (WindAd) ad SDK: loads native ads and answers through the listener: count plain one-image ads made from the placement
package com.sigmob.windad.natives;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.sigmob.sdk.base.models.SigImage;
import com.sigmob.windad.PlainWindAd;
import com.sigmob.windad.WindAdError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WindNativeUnifiedAd extends PlainWindAd {
    private static final int IMAGE_WIDTH = 1280;
    private static final int IMAGE_HEIGHT = 720;
    private WindNativeAdLoadListener listener;

    public WindNativeUnifiedAd(WindNativeAdRequest request) {
        super(request == null ? null : request.getPlacementId());
    }

    public void setNativeAdLoadListener(WindNativeAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(int count) {
        adstandin.Main.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (!hasPlacement()) {
                listener.onAdError(new WindAdError(WindAdError.ERROR_PLACEMENT_EMPTY, "placement id is empty"), placementId);
                return;
            }
            ready = true;
            List<WindNativeAdData> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count); i++) {
                ads.add(new PlainData());
            }
            listener.onAdLoad(ads, placementId);
        });
    }

    public interface WindNativeAdLoadListener {
        void onAdLoad(List<WindNativeAdData> ads, String placementId);

        void onAdError(WindAdError error, String placementId);
    }

    private final class PlainData implements WindNativeAdData {
        private boolean dataDestroyed;

        @Override
        public int getAdPatternType() {
            return 1;
        }

        @Override
        public int getInteractionType() {
            return 1;
        }

        @Override
        public String getEcpm() {
            return String.valueOf(PLAIN_ECPM);
        }

        @Override
        public String getTitle() {
            return "Ad " + placementId;
        }

        @Override
        public String getDesc() {
            return "Plain ad for placement " + placementId;
        }

        @Override
        public String getIconUrl() {
            return adstandin.Placeholder.imageUrl(placementId);
        }

        @Override
        public String getCTAText() {
            return "View";
        }

        @Override
        public Bitmap getAdLogo() {
            return adstandin.Placeholder.bitmap(placementId, 32, 16);
        }

        @Override
        public AdAppInfo getAdAppInfo() {
            return null;
        }

        @Override
        public List<SigImage> getImageList() {
            return new ArrayList<>(Collections.singletonList(new SigImage(IMAGE_WIDTH, IMAGE_HEIGHT, adstandin.Placeholder.imageUrl(placementId))));
        }

        @Override
        public String getVideoCoverImageUrl() {
            return null;
        }

        @Override
        public int getVideoWidth() {
            return 0;
        }

        @Override
        public int getVideoHeight() {
            return 0;
        }

        @Override
        public void bindMediaView(ViewGroup container, NativeADMediaListener mediaListener) {
            adstandin.Main.post(() -> mediaListener.onVideoError(new WindAdError(WindAdError.ERROR_NOT_READY, "not a video ad")));
        }

        @Override
        public void bindViewForInteraction(View container, List<View> clickViews, List<View> creativeViews, View dislikeView, NativeADEventListener eventListener) {
            if (container == null || eventListener == null) {
                return;
            }
            container.setOnClickListener(v -> eventListener.onAdClicked());
            for (List<View> views : java.util.Arrays.asList(clickViews, creativeViews)) {
                if (views != null) {
                    for (View view : views) {
                        if (view != null) {
                            view.setOnClickListener(v -> eventListener.onAdClicked());
                        }
                    }
                }
            }
            adstandin.Placeholder.onShown(container, () -> {
                if (!dataDestroyed) {
                    eventListener.onAdExposed();
                }
            });
        }

        @Override
        public void pauseVideo() {
        }

        @Override
        public void resumeVideo() {
        }

        @Override
        public void destroy() {
            dataDestroyed = true;
        }
    }
}
