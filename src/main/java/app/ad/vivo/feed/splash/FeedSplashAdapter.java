/*
 * Empty subclass of SplashAdImpl that adds no behavior of its own.
 */
package app.ad.vivo.feed.splash;

import app.sdk.ads.api.response.splash.SplashAdImpl;

public class FeedSplashAdapter extends SplashAdImpl {
}
