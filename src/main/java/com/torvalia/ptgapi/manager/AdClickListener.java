/*
 * Handles a click on a registered ad view. It first reports the click through CallManager with the
 * load's context, this ad and its slot. Then it notifies the interaction listener, if one was
 * given.
 */
package com.torvalia.ptgapi.manager;

import android.view.View;

import com.torvalia.adsdk.lib.helper.CallManager;
import com.torvalia.adsdk.lib.interf.PtgNativeAd;

public class AdClickListener implements View.OnClickListener {
    public final FeedAdImpl feedAdImpl;
    public final PtgNativeAd.AdInteractionListener interactionListener;

    public AdClickListener(FeedAdImpl feedAdImpl, PtgNativeAd.AdInteractionListener listener) {
        this.feedAdImpl = feedAdImpl;
        this.interactionListener = listener;
    }

    @Override
    public void onClick(View v) {
        CallManager.callViewClick(feedAdImpl.feedAdsRunnable.feedLoadCallback.context, feedAdImpl.ad, feedAdImpl.feedAdsRunnable.feedLoadCallback.slot);
        // A null listener only skips the callback; the click is still reported.
        if (interactionListener != null) {
            interactionListener.onAdClicked(v, null);
        }
    }
}
