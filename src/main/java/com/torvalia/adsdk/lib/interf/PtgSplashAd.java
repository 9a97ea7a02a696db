package com.torvalia.adsdk.lib.interf;

import android.view.ViewGroup;

import com.torvalia.adsdk.lib.model.AdError;

/**
 * A loaded splash ad; showAd renders it in the host's container with a skip button and a
 * countdown.
 */
public interface PtgSplashAd {

    void destroy();

    boolean isReady();

    long getEcpm();

    String getAdId();

    NativeAdvertData getAdvertData();

    void setSplashInteractionListener(AdInteractionListener listener);

    void showAd(ViewGroup container);

    interface AdInteractionListener {
        void onAdTimeOver();

        void onAdSkip();

        void onAdClicked();

        void onAdShow();

        void onRenderError(AdError adError);

        void onRenderSuccess();
    }
}
