// Stand-in for the Kuaishou (kwad) ad SDK: a loaded splash ad
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.api.model.AdExposureFailedReason;

public interface KsSplashAd {
    int getECPM();

    void setBidEcpm(int ecpm);

    void reportAdExposureFailed(int reason, AdExposureFailedReason failed);

    /** The splash view (Skip button and countdown); it reports to the listener once on screen. */
    View getView(Context context, SplashAdInteractionListener listener);

    interface SplashAdInteractionListener {
        void onAdShowStart();

        void onAdClicked();

        /** Skip was pressed. */
        void onSkippedAd();

        /** The countdown ran out. */
        void onAdShowEnd();
    }
}
