package com.elravo.api;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The root view of a native ad that the host renders; the SDK tracks the ad's show and clicks in
 * it.
 */
public class NativeAdView extends FrameLayout {

    public NativeAdView(Context context) {
        super(context);
    }

    /** The ad this view shows; the SDK tracks its show and clicks in this view. */
    public NativeAd nativeAd;

    /** Puts the host's own ad layout into this root view. */
    public void setCustomView(android.view.ViewGroup customView) {
        if (customView == null) {
            return;
        }
        if (customView.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) customView.getParent()).removeView(customView);
        }
        addView(customView);
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void destroy() {
        removeAllViews();
        nativeAd = null;
    }
}
