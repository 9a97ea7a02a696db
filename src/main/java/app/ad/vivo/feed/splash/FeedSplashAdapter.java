package app.ad.vivo.feed.splash;

import app.ads.sdk.core.ad.splash.SplashAdImpl;

/**
 * Empty subclass: every behaviour comes from SplashAdImpl, and this type adds nothing of its own.
 */
public class FeedSplashAdapter extends SplashAdImpl {
}
