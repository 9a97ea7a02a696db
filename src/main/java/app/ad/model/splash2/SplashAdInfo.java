package app.ad.model.splash2;

import com.adsdk.mediation.core.response.display.BaseNativeAd;

/**
 * Adds no members; it keeps every behaviour of BaseNativeAd unchanged.
 */
public class SplashAdInfo extends BaseNativeAd {
}
