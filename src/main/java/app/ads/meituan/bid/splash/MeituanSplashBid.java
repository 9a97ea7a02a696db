/*
 * Subclass of SplashAdImpl with no members or overrides of its own.
 */
package app.ads.meituan.bid.splash;

import app.sdk.ads.api.response.splash.SplashAdImpl;

public class MeituanSplashBid extends SplashAdImpl {

}
