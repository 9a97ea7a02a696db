package ad.response.model.timed;

import app.sdk.ads.api.response.splash.SplashAdImpl;

/**
 * Timed (splash) ad of the remote (Huawei) ad API.
 */
public class RemoteTimedAd extends SplashAdImpl {
}
