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

    public void destroy() {
        removeAllViews();
    }
}
