package app.ad.mediation.bid.response.splash;

import app.ad.api.core.base.splash.SplashAdImpl;

/**
 * Feed splash ad type; all behaviour comes from SplashAdImpl.
 */
public class FeedSplashAd extends SplashAdImpl {

}
