// Stand-in for the Baidu mobile ad SDK (mobads): the focus splash: the small icon a shown splash leaves behind; the stand-in shows no Baidu splash, so there is never a focus icon to register
package com.baidu.mobads.sdk.api;

import android.app.Activity;

public class SplashAd {
    /** Registers the focus icon of the last splash on the activity; with no splash shown there is none, so nothing is reported. */
    public static void registerEnterTransition(Activity activity, int topMargin, int bottomMargin, SplashFocusAdListener listener) {
    }

    public interface SplashFocusAdListener {
        void onAdIconShow();

        void onAdClick();

        void onAdClose();

        void onLpClosed();
    }
}
