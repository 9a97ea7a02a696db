/*
 * A splash-specific subtype of AdResponseListener that SplashAd2 forwards its callbacks to.
 */
package app.ad.splash;

import ad.model.core.AdResponseListener;

public interface SplashAdListener extends AdResponseListener {
}
