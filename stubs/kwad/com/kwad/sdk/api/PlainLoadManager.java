// Stand-in for the Kuaishou (kwad) ad SDK: the loader: answers on the main looper with adNum plain one-image ads made from the scene's position id
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class PlainLoadManager implements KsLoadManager {
    /** The stand-in's eCPM for every ad (there is no auction server). */
    static final int PLAIN_ECPM = 100;
    private static final int IMAGE_WIDTH = 1280;
    private static final int IMAGE_HEIGHT = 720;

    @Override
    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        adstandin.Main.post(() -> {
            if (scene == null || scene.getPosId() <= 0) {
                listener.onError(40003, "position id is invalid");
                return;
            }
            List<KsNativeAd> ads = new ArrayList<>();
            for (int i = 0; i < scene.getAdNum(); i++) {
                ads.add(new PlainAd(String.valueOf(scene.getPosId())));
            }
            listener.onNativeAdLoad(ads);
        });
    }

    /** Answers on the main looper: an error for a bad position id, else the ad made by the factory. */
    private static void answer(KsScene scene, ErrorSink error, java.util.function.Consumer<String> load) {
        adstandin.Main.post(() -> {
            if (scene == null || scene.getPosId() <= 0) {
                error.onError(40003, "position id is invalid");
                return;
            }
            load.accept(String.valueOf(scene.getPosId()));
        });
    }

    private interface ErrorSink {
        void onError(int code, String msg);
    }

    @Override
    public void loadSplashAd(KsScene scene, SplashAdListener listener) {
        answer(scene, listener::onError, posId -> listener.onSplashAdLoad(new PlainKsAds.Splash(posId)));
    }

    @Override
    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        answer(scene, listener::onError, posId -> listener.onFullScreenVideoAdLoad(new PlainKsAds.FullScreenVideo(posId)));
    }

    @Override
    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        answer(scene, listener::onError, posId -> listener.onInterstitialAdLoad(new PlainKsAds.Interstitial(posId)));
    }

    @Override
    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        answer(scene, listener::onError, posId -> listener.onRewardVideoAdLoad(new PlainKsAds.RewardVideo(posId)));
    }

    @Override
    public void loadFeedAd(KsScene scene, FeedAdListener listener) {
        answer(scene, listener::onError, posId -> {
            List<KsFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < scene.getAdNum(); i++) {
                ads.add(new PlainKsAds.Feed(posId));
            }
            listener.onFeedAdLoad(ads);
        });
    }

    private static final class PlainAd implements KsNativeAd {
        private final String posId;
        private int bidEcpm;
        private Integer failedReason;

        PlainAd(String posId) {
            this.posId = posId;
        }

        @Override
        public int getMaterialType() {
            return 2;
        }

        @Override
        public int getInteractionType() {
            return 2;
        }

        @Override
        public int getECPM() {
            return PLAIN_ECPM;
        }

        @Override
        public void setBidEcpm(int ecpm) {
            this.bidEcpm = ecpm;
        }

        @Override
        public String getAdDescription() {
            return "Plain ad for position " + posId;
        }

        @Override
        public String getAppIconUrl() {
            return adstandin.Placeholder.imageUrl(posId);
        }

        @Override
        public String getAppName() {
            return "Ad " + posId;
        }

        @Override
        public String getCorporationName() {
            return null;
        }

        @Override
        public String getAppVersion() {
            return null;
        }

        @Override
        public String getAppPackageName() {
            return null;
        }

        @Override
        public long getAppPackageSize() {
            return 0;
        }

        @Override
        public String getPermissionInfoUrl() {
            return null;
        }

        @Override
        public String getAppPrivacyUrl() {
            return null;
        }

        @Override
        public String getIntroductionInfoUrl() {
            return null;
        }

        @Override
        public List<KsImage> getImageList() {
            String url = adstandin.Placeholder.imageUrl(posId);
            KsImage image = new KsImage() {
                @Override
                public int getWidth() {
                    return IMAGE_WIDTH;
                }

                @Override
                public int getHeight() {
                    return IMAGE_HEIGHT;
                }

                @Override
                public String getImageUrl() {
                    return url;
                }
            };
            return new ArrayList<>(Collections.singletonList(image));
        }

        @Override
        public KsImage getVideoCoverImage() {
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
        public View getVideoView(Context context, KsAdVideoPlayConfig config) {
            return null;
        }

        @Override
        public void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener) {
            if (container == null || listener == null) {
                return;
            }
            container.setOnClickListener(v -> listener.onAdClicked(v, this));
            if (clickViews != null) {
                for (View view : clickViews) {
                    if (view != null) {
                        view.setOnClickListener(v -> listener.onAdClicked(v, this));
                    }
                }
            }
            adstandin.Placeholder.onShown(container, () -> listener.onAdShow(this));
        }

        @Override
        public void reportAdExposureFailed(int reason, AdExposureFailedReason failed) {
            this.failedReason = reason;
        }
    }
}
