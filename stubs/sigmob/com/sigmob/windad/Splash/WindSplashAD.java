// Stand-in for the Sigmob (WindAd) ad SDK: a splash: the load answers with a plain splash made from the placement; shown in a container it reports show, click, skip then close, or close after 5 s
package com.sigmob.windad.Splash;

import android.view.View;
import android.view.ViewGroup;

import com.sigmob.windad.PlainWindAd;
import com.sigmob.windad.WindAdError;

public class WindSplashAD extends PlainWindAd {
    private static final long COUNTDOWN_MILLIS = 5000L;
    private final WindSplashADListener listener;

    public WindSplashAD(WindSplashAdRequest request, WindSplashADListener listener) {
        super(request == null ? null : request.getPlacementId());
        this.listener = listener;
    }

    public void loadAd() {
        adstandin.Main.post(() -> {
            if (destroyed) {
                return;
            }
            if (!hasPlacement()) {
                listener.onSplashAdLoadFail(new WindAdError(WindAdError.ERROR_PLACEMENT_EMPTY, "placement id is empty"), placementId);
                return;
            }
            ready = true;
            listener.onSplashAdLoadSuccess(placementId);
        });
    }

    public void show(ViewGroup container) {
        if (!isReady() || container == null) {
            adstandin.Main.post(() -> listener.onSplashAdShowError(new WindAdError(WindAdError.ERROR_NOT_READY, "splash not ready"), placementId));
            return;
        }
        View splash = adstandin.Placeholder.splashView(container.getContext(), placementId, COUNTDOWN_MILLIS, new adstandin.AdEvents() {
            @Override
            public void onShow() {
                listener.onSplashAdShow(placementId);
            }

            @Override
            public void onClick() {
                listener.onSplashAdClick(placementId);
            }

            @Override
            public void onClose() {
                listener.onSplashAdSkip(placementId);
                listener.onSplashAdClose(placementId);
            }

            @Override
            public void onTimeOver() {
                listener.onSplashAdClose(placementId);
            }
        });
        container.removeAllViews();
        container.addView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
