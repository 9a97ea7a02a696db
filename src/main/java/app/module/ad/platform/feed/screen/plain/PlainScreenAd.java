/*
 * Wraps a FeedAd in PersonalFloatingAdView and reports a width and height of 0. It adds no other
 * behavior to the parent floating ad view.
 */
package app.module.ad.platform.feed.screen.plain;

import android.content.Context;

import ad.view.callback2.NativeRenderListener;
import app.ad.feed.api.FeedAd;
import ad.mix.floating.PersonalFloatingAdView;

public class PlainScreenAd extends PersonalFloatingAdView<FeedAd> {
    public PlainScreenAd(Context context, FeedAd nativeAd, NativeRenderListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public int getViewWidth() {
        return 0;
    }

    @Override
    public int getViewHeight() {
        return 0;
    }
}
