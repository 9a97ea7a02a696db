/*
 * Runs on the main thread after a successful load. It wraps each Ad of the AdObject in a
 * FeedAdImpl and hands the first one to the feed listener.
 */
package com.torvalia.ptgapi.manager;

import com.torvalia.adsdk.lib.interf.PtgFeedAd;
import com.torvalia.adsdk.lib.model.Ad;
import com.torvalia.adsdk.lib.model.AdObject;

import java.util.ArrayList;
import java.util.List;

public class FeedAdsRunnable implements Runnable {
    public final FeedLoadCallback feedLoadCallback;
    public final AdObject adObject;

    public FeedAdsRunnable(FeedLoadCallback feedLoadCallback, AdObject adObject) {
        this.feedLoadCallback = feedLoadCallback;
        this.adObject = adObject;
    }

    @Override
    public void run() {
        List<PtgFeedAd> list = new ArrayList<>();
        List<Ad> ads = adObject.getAd();
        for (int i = 0; i < ads.size(); i++) {
            Ad ad = ads.get(i);
            list.add(new FeedAdImpl(FeedAdsRunnable.this, ad));
        }

        // The AdObject must hold at least one ad; only the first wrapper is delivered, and the
        // others are not passed on.
        feedLoadCallback.listener.onFeedAdLoad(list.get(0));
    }
}
