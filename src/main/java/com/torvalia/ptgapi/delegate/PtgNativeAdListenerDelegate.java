package com.torvalia.ptgapi.delegate;

import android.view.View;

import com.torvalia.adsdk.lib.interf.PtgNativeAd;
import com.torvalia.adsdk.lib.model.Ad;
import com.torvalia.adsdk.lib.model.AdObject;
import com.torvalia.adsdk.lib.tracking.TrackingManager;

/**
 * Stands between a feed ad's views and the host's listener: a click is also reported to the
 * click trackers of the load's ads.
 */
public class PtgNativeAdListenerDelegate implements PtgNativeAd.AdInteractionListener {

    private final AdObject adObject;
    private final PtgNativeAd.AdInteractionListener listener;

    public PtgNativeAdListenerDelegate(AdObject adObject, PtgNativeAd.AdInteractionListener listener) {
        this.adObject = adObject;
        this.listener = listener;
    }

    @Override
    public void onAdClicked(View view, PtgNativeAd ad) {
        if (adObject != null && adObject.getAd() != null) {
            for (Ad item : adObject.getAd()) {
                TrackingManager.get().doTrackClick(item);
            }
        }
        if (listener != null) {
            listener.onAdClicked(view, ad);
        }
    }

    @Override
    public void onAdShow(PtgNativeAd ad) {
        if (listener != null) {
            listener.onAdShow(ad);
        }
    }
}
