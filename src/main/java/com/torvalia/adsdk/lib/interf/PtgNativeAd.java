package com.torvalia.adsdk.lib.interf;

import android.view.View;

/**
 * A native ad the host app renders itself.
 */
public interface PtgNativeAd {

    interface AdInteractionListener {
        void onAdClicked(View view, PtgNativeAd ad);

        void onAdShow(PtgNativeAd ad);
    }
}
