package com.torvalia.adsdk.lib.interf;

import android.app.Activity;

import com.torvalia.adsdk.lib.model.AdError;

/**
 * A loaded interstitial ad, shown as a dialog over the host's activity.
 */
public interface PtgInteractionAd {

    void destroy();

    long getEcpm();

    void setAdInteractionListener(AdInteractionListener listener);

    void showInteractionAd(Activity activity);

    interface AdInteractionListener {
        void onRenderError(AdError adError);

        void onAdShow();

        void onAdClicked();

        void onAdDismiss();
    }
}
