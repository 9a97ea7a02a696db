package app.reader.ads.sdk.response.error;

import app.sdk.ads.api.response.splash.SplashAdImpl;

/**
 * The splash-type ad of the HTTP ad APIs (the fourth of the feed, interstitial, reward and splash
 * types), under the name its banner and bidding subclasses use.
 */
public class QhapiRequest extends SplashAdImpl {
}
