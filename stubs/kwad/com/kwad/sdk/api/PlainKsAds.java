// Stand-in for the Kuaishou (kwad) ad SDK: the plain splash, full-screen, interstitial, reward and template ads made from the scene's position id
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.kwad.sdk.api.model.AdExposureFailedReason;

final class PlainKsAds {
    /** How long the plain splash counts down before it ends by itself. */
    private static final long SPLASH_MILLIS = 5000;

    private PlainKsAds() {
    }

    /** The bid side shared by the plain ads: the stand-in's eCPM, the bid and loss the app reports. */
    abstract static class Base {
        final String posId;
        int bidEcpm;
        Integer failedReason;

        Base(String posId) {
            this.posId = posId;
        }

        public int getECPM() {
            return PlainLoadManager.PLAIN_ECPM;
        }

        public void setBidEcpm(int ecpm) {
            this.bidEcpm = ecpm;
        }

        public void reportAdExposureFailed(int reason, AdExposureFailedReason failed) {
            this.failedReason = reason;
        }
    }

    static final class Splash extends Base implements KsSplashAd {
        Splash(String posId) {
            super(posId);
        }

        @Override
        public View getView(Context context, SplashAdInteractionListener listener) {
            return adstandin.Placeholder.splashView(context, posId, SPLASH_MILLIS, new adstandin.AdEvents() {
                @Override
                public void onShow() {
                    listener.onAdShowStart();
                }

                @Override
                public void onClick() {
                    listener.onAdClicked();
                }

                @Override
                public void onClose() {
                    listener.onSkippedAd();
                }

                @Override
                public void onTimeOver() {
                    listener.onAdShowEnd();
                }
            });
        }
    }

    static final class FullScreenVideo extends Base implements KsFullScreenVideoAd {
        private FullScreenVideoAdInteractionListener listener;

        FullScreenVideo(String posId) {
            super(posId);
        }

        @Override
        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
            adstandin.Placeholder.showFullScreen(activity, posId, null, new adstandin.AdEvents() {
                @Override
                public void onShow() {
                    if (listener != null) {
                        listener.onVideoPlayStart();
                        listener.onVideoPlayEnd();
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
                        listener.onPageDismiss();
                    }
                }
            });
        }
    }

    static final class Interstitial extends Base implements KsInterstitialAd {
        private AdInteractionListener listener;

        Interstitial(String posId) {
            super(posId);
        }

        @Override
        public void setAdInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
            adstandin.Placeholder.showFullScreen(activity, posId, null, new adstandin.AdEvents() {
                @Override
                public void onShow() {
                    if (listener != null) {
                        listener.onAdShow();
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
    }

    static final class RewardVideo extends Base implements KsRewardVideoAd {
        private RewardAdInteractionListener listener;

        RewardVideo(String posId) {
            super(posId);
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
            adstandin.Placeholder.showFullScreen(activity, posId, null, new adstandin.AdEvents() {
                @Override
                public void onShow() {
                    if (listener != null) {
                        listener.onVideoPlayStart();
                        listener.onVideoPlayEnd();
                        listener.onRewardVerify();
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
                        listener.onPageDismiss();
                    }
                }
            });
        }
    }

    static final class Feed extends Base implements KsFeedAd {
        private AdInteractionListener listener;

        Feed(String posId) {
            super(posId);
        }

        @Override
        public void setAdInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public View getFeedView(Context context) {
            View view = adstandin.Placeholder.view(context, posId, null, new adstandin.AdEvents() {
                @Override
                public void onShow() {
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
                        listener.onDislikeClicked();
                    }
                }
            });
            adstandin.Placeholder.onShown(view, () -> {
                if (listener != null) {
                    listener.onAdShow();
                }
            });
            return view;
        }
    }
}
