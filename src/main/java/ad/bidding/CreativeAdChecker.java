package ad.bidding;

import app.ad.core.base.NativeAd2;

/**
 * Tells the pools whether a native ad takes the creative layout.
 */
public final class CreativeAdChecker {

    private CreativeAdChecker() {
    }

    /** An ad is a creative ad when it supports creative (download and interaction) views. */
    public static boolean isCreativeAd(NativeAd2 ad) {
        return ad != null && ad.isSupportCreative();
    }
}
