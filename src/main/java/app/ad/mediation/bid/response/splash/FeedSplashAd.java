/*
 * Subclass of SplashAdImpl that adds and overrides nothing, inheriting all behaviour.
 */
package app.ad.mediation.bid.response.splash;

import app.sdk.ads.api.response.splash.SplashAdImpl;

public class FeedSplashAd extends SplashAdImpl {

}
