package app.ad.core;

import ad.request.AdRequest;

public interface AdListener2 {
    void onError(int errorCode, String message, AdRequest adSlot);

    void onAdLoaded(AdController ad);

    void onFailed(int code, String msg, AdRequest adSlot);
}
