/*
 * Contract for loaders, with one method per ad format, each taking a context, an AdRequest and a
 * format-specific listener marked with BidMarker. Every method returns void, so results arrive
 * through the listener rather than as a return value.
 */
package app.ads.loader;

import android.content.Context;

import app.ad.api.core.bridge.timeout.AdErrorListener;
import app.ad.interstitial.InterstitialLoadListener;
import app.sdk.api.core.ad.nativead.NativeAdLoadListener;
import app.ad.reward.RewardLoadListener;
import app.ad.splash4.SplashLoadListener;
import common.annotation.bid.BidMarker;

public interface AdLoader {
    void loadSplashAd(Context context, AdRequest request, @BidMarker SplashLoadListener callback);

    void loadFeedAd(Context context, AdRequest request, @BidMarker InterstitialLoadListener callback);

    void loadBannerAd(Context context, AdRequest request, @BidMarker NativeAdLoadListener callback);

    void loadInterstitialAd(Context context, AdRequest request, @BidMarker NativeAdLoadListener callback);

    /**
     * Only this method takes an adCount, which lets the caller ask for several native ads in one
     * load.
     */
    void loadNativeAd(Context context, AdRequest request, int adCount, @BidMarker AdErrorListener callback);

    void loadExpressAd(Context context, AdRequest request, @BidMarker NativeAdLoadListener callback);

    void loadRewardAd(Context context, AdRequest request, @BidMarker RewardLoadListener callback);
}
