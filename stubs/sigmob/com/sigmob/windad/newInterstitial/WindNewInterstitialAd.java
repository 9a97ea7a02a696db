// Stand-in for the Sigmob (WindAd) ad SDK: an interstitial: the load answers with a plain ad made from the placement; shown full screen over the top activity it reports show, then click and close as the user does them
package com.sigmob.windad.newInterstitial;

import com.sigmob.windad.PlainWindAd;
import com.sigmob.windad.WindAdError;

import java.util.HashMap;

public class WindNewInterstitialAd extends PlainWindAd {
    private WindNewInterstitialAdListener listener;

    public WindNewInterstitialAd(WindNewInterstitialAdRequest request) {
        super(request == null ? null : request.getPlacementId());
    }

    public void setWindNewInterstitialAdListener(WindNewInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        adstandin.Main.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (!hasPlacement()) {
                listener.onInterstitialAdLoadError(new WindAdError(WindAdError.ERROR_PLACEMENT_EMPTY, "placement id is empty"), placementId);
                return;
            }
            ready = true;
            listener.onInterstitialAdPreLoadSuccess(placementId);
            listener.onInterstitialAdLoadSuccess(placementId);
        });
    }

    public void show(HashMap<String, String> options) {
        if (!isReady()) {
            adstandin.Main.post(() -> listener.onInterstitialAdShowError(new WindAdError(WindAdError.ERROR_NOT_READY, "ad cannot be shown"), placementId));
            return;
        }
        if (!adstandin.Placeholder.showFullScreen(null, placementId, null, new adstandin.AdEvents() {
            @Override
            public void onShow() {
                listener.onInterstitialAdShow(placementId);
            }

            @Override
            public void onClick() {
                listener.onInterstitialAdClicked(placementId);
            }

            @Override
            public void onClose() {
                listener.onInterstitialAdClosed(placementId);
            }
        })) {
            adstandin.Main.post(() -> listener.onInterstitialAdShowError(new WindAdError(WindAdError.ERROR_NO_ACTIVITY, "no activity to show in"), placementId));
        }
    }
}
