/*
 * Declares a request type that adds nothing to BaseSplashAd.
 */
package app.request.plain;

import app.ad.splash4.BaseSplashAd;

public class PlainApiRequest extends BaseSplashAd {
}
