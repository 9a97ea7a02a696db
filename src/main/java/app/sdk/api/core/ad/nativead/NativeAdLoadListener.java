package app.sdk.api.core.ad.nativead;

import java.util.List;

/**
 * Receives the result of a native ad load request, either a list of ads or an error code with a
 * message.
 */
public interface NativeAdLoadListener {
    void onAdLoaded(List<NativeAd2> nativeAdList);
    void onError(int code, String message);

    /** The loaded ads under the names some sources call (= onAdLoaded). */
    default void onLoaded(List<NativeAd2> nativeAdList) {
        onAdLoaded(nativeAdList);
    }

    default void onAdsLoaded(List<NativeAd2> nativeAdList) {
        onAdLoaded(nativeAdList);
    }
}
