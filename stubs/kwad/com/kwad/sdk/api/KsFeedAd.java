// Stand-in for the Kuaishou (kwad) ad SDK: a loaded template (feed) ad that draws its own view
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.api.model.AdExposureFailedReason;

public interface KsFeedAd {
    int getECPM();

    void setBidEcpm(int ecpm);

    void reportAdExposureFailed(int reason, AdExposureFailedReason failed);

    void setAdInteractionListener(AdInteractionListener listener);

    /** The ad's view; it reports show once on screen and click when tapped. */
    View getFeedView(Context context);

    interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onDislikeClicked();
    }
}
