package app.ad.core;

import ad.request.AdRequest;

public interface AdListener2 {
    void onError(int errorCode, String message, AdRequest adSlot);

    void onAdLoaded(AdController ad);

    void onFailed(int code, String msg, AdRequest adSlot);

    // The same events under the names other callers use.

    default void onLoadError(int errorCode, String message, AdRequest adSlot) {
        onError(errorCode, message, adSlot);
    }

    default void onLoadFailed(int code, String msg, AdRequest adSlot) {
        onFailed(code, msg, adSlot);
    }

    // The loaders of the platforms tell the same two steps of a failed load under other names:
    // first the error (logged), then the failure (the load is over).

    default void onAdFailed(int code, String msg, AdRequest adSlot) {
        onError(code, msg, adSlot);
    }

    default void notifyLoadFailed(int code, String msg, AdRequest adSlot) {
        onError(code, msg, adSlot);
    }

    default void onAdError(int code, String msg, AdRequest adSlot) {
        onError(code, msg, adSlot);
    }

    default void reportLoadFailed(int code, String msg, AdRequest adSlot) {
        onFailed(code, msg, adSlot);
    }

    default void reportLoadError(int code, String msg, AdRequest adSlot) {
        onFailed(code, msg, adSlot);
    }

    default void reportFail(int code, String msg, AdRequest adSlot) {
        onFailed(code, msg, adSlot);
    }

    default void trackLoadError(int code, String msg, AdRequest adSlot) {
        onFailed(code, msg, adSlot);
    }

    default void onLoadFail(int code, String msg, AdRequest adSlot) {
        onFailed(code, msg, adSlot);
    }

    // ... and a loaded ad under other names.

    default void reportLoadSuccess(AdController ad) {
        onAdLoaded(ad);
    }

    default void onLoadSuccess(AdController ad) {
        onAdLoaded(ad);
    }

    default void onAdReady(AdController ad) {
        onAdLoaded(ad);
    }

    default void onSplashLoaded(AdController ad) {
        onAdLoaded(ad);
    }

    default void onAdCreated(AdController ad) {
        onAdLoaded(ad);
    }
}
