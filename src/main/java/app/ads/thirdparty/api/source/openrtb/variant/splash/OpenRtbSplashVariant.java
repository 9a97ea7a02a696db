/*
 * Splash ad type for this source; all behavior comes from SplashAdImpl.
 */
package app.ads.thirdparty.api.source.openrtb.variant.splash;

import app.sdk.ads.api.response.splash.SplashAdImpl;

public class OpenRtbSplashVariant extends SplashAdImpl {

}
