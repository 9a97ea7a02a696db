/*
 * Runs when a TrackingView reports the ad as shown. It tells the interaction listener each time,
 * then records an impression for the load's AdObject at most once per FeedAdImpl.
 */
package com.torvalia.ptgapi.manager;

import com.torvalia.adsdk.lib.interf.PtgNativeAd;
import com.torvalia.adsdk.lib.tracking.TrackingManager;
import com.torvalia.ptgapi.component.TrackingView;

public class AdShowCallback implements TrackingView.ShowCallback {
    public final FeedAdImpl feedAdImpl;
    public final PtgNativeAd.AdInteractionListener interactionListener;

    public AdShowCallback(FeedAdImpl feedAdImpl, PtgNativeAd.AdInteractionListener listener) {
        this.feedAdImpl = feedAdImpl;
        this.interactionListener = listener;
    }

    @Override
    public void onShowSuccess() {
        if (interactionListener != null) {
            interactionListener.onAdShow(FeedAdImpl.getFeedAd(feedAdImpl));
        }

        // The flag lives on the shared FeedAdImpl, so repeated show callbacks, even from several
        // tracking views, trigger doTrackImp only once; onAdShow above still fires on every show.
        if (!FeedAdImpl.isImpressionTracked(feedAdImpl)) {
            FeedAdImpl.setImpressionTracked(feedAdImpl, true);
            TrackingManager.get().doTrackImp(feedAdImpl.feedAdsRunnable.adObject);
        }
    }
}
