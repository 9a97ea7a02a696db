package app.ads.meituan.bid.splash;

import app.ad.splash.SplashAdImpl;

/**
 * Empty subclass; all splash behaviour comes from SplashAdImpl.
 */
public class MeituanSplashBid extends SplashAdImpl {

}
