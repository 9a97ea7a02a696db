package app.sdk.ads.api.response.splash;

import app.ad.splash4.BaseSplashAd;

/**
 * The splash ad of the API ad sources: the shared splash behaviour of BaseSplashAd (render, show,
 * click and close through its listener). Each source's splash type is this class under its own
 * name.
 */
public class SplashAdImpl extends BaseSplashAd {
}
