package app.ad.api.core.bridge.timeout;

import java.util.List;

import app.sdk.api.core.ad.nativead.NativeAd2;

/**
 * Receives the result of an API native ad load: the ads built from the response, or an error
 * code with a message.
 */
public interface AdErrorListener {

    void onLoaded(List<NativeAd2> ads);

    void onError(int code, String message);
}
