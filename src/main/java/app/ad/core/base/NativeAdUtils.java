/*
 * Static hook for binding a native ad to a clickable container; bindClickNative in NativeAdView2
 * calls it, and its body takes no action.
 */
package app.ad.core.base;

import android.view.ViewGroup;

public final class NativeAdUtils {
    public static void bindNativeView(NativeAd2 ad, ViewGroup clickableContainer) {
    }
}
