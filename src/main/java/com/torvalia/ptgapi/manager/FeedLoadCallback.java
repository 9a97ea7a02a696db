/*
 * Receives the result of a feed ad request and keeps the loader, slot, context and listener that
 * the resulting ads read later. Success moves to the main thread before building ads; failure is
 * passed straight to the listener.
 */
package com.torvalia.ptgapi.manager;

import android.content.Context;

import com.torvalia.adsdk.lib.core.model.AdErrorImpl;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.model.AdObject;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.model.Callback;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.torvalia.adsdk.lib.utils.Logger;
import com.adsdk.core.ThreadUtils;

public class FeedLoadCallback implements Callback<AdObject> {
    public final PtgAutoRenderAdLoader loader;
    public final AdSlot slot;
    public final Context context;
    public final PtgAdNative.FeedAdListener listener;

    public FeedLoadCallback(PtgAutoRenderAdLoader loader, AdSlot slot, Context context, PtgAdNative.FeedAdListener listener) {
        this.loader = loader;
        this.slot = slot;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onSuccess(AdObject adObject) {
        Logger.d("PtgAutoRenderAdLoader", "loadAutoRenderAd onSuccess");
        // Building the ads and calling onFeedAdLoad happen on the main thread through
        // FeedAdsRunnable.
        ThreadUtils.runOnMain(new FeedAdsRunnable(this, adObject));
    }

    @Override
    public void onError(AdError error) {
        if (listener != null) {
            Logger.d("PtgAutoRenderAdLoader", "loadAutoRenderAd onError "
                    + "error code:" + error.getErrorCode() + "msg:" + error.getMessage());
            // The error is rewrapped with the same code and message and tagged with consumer type
            // ptgapi; with no listener the error is dropped without logging.
            listener.onError(new AdErrorImpl(error.getErrorCode(), error.getMessage()).setConsumerType("ptgapi"));
        }
    }
}
