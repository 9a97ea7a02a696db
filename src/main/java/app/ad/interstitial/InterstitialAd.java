package app.ad.interstitial;

import android.app.Activity;

import app.main.ads.sdk.response.adobj.api.AdObject;

/**
 * An interstitial ad. isReady, isExpired and the shown flag let callers check an ad before calling
 * show.
 */
public interface InterstitialAd extends AdObject {
    void show(Activity activity, InterstitialAdListener listener);
    boolean isReady();
    boolean isExpired();
    boolean isShown();
    void markShown();

    /** Closes the shown ad: the listener given to show gets onAdClose (InterstitialAdImpl overrides it). */
    void closeAd();
}
