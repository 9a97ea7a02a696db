package app.ad.api.core.bridge.timeout;

import java.util.List;

import ad.render.api.response.RenderAdInfo;

/**
 * Receives the result of an HTTP API ad load: the ads built from the response (native ads
 * (app.sdk.api.core.ad.nativead.NativeAd2) for native loads, splash ads (app.ad.splash4.SplashAd2)
 * for splash loads; both are RenderAdInfo), or an error code with a message.
 */
public interface AdErrorListener {

    void onLoaded(List<? extends RenderAdInfo> ads);

    void onError(int code, String message);

    // The same answer under the names some sources call.

    default void onAdLoaded(List<? extends RenderAdInfo> ads) {
        onLoaded(ads);
    }

    default void onAdsLoaded(List<? extends RenderAdInfo> ads) {
        onLoaded(ads);
    }

    default void onSuccess(List<? extends RenderAdInfo> ads) {
        onLoaded(ads);
    }
}
