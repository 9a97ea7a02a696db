// Stand-in for the Bytedance (Pangle/CSJ) ad SDK: a splash ad
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

public interface CSJSplashAd extends TTClientBidding {
    int getInteractionType();

    Map<String, Object> getMediaExtraInfo();

    View getSplashCardView();

    View getSplashView();

    void hideSkipButton();

    void setDownloadListener(TTAppDownloadListener listener);

    void setSplashAdListener(SplashAdListener listener);

    void setSplashCardListener(SplashCardListener listener);

    void showSplashCardView(ViewGroup container, Activity activity);

    void showSplashView(ViewGroup container);

    /** Size of the small "click eye" window after the splash; this stand-in has none (null). */
    default int[] getSplashClickEyeSizeToDp() {
        return null;
    }

    default void setSplashClickEyeListener(SplashClickEyeListener listener) {
    }

    /** The click-eye view; this stand-in has none (null). */
    default View getSplashClickEyeView() {
        return null;
    }

    default void showSplashClickEyeView(ViewGroup container) {
    }

    default void startClickEye() {
    }

    interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    interface SplashCardListener {
    }

    interface SplashClickEyeListener {
    }
}
