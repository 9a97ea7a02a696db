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
}
