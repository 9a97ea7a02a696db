package reader.ads.strategy.common;

import ad.bidding.CreativeAdChecker;
import app.ad.core.base.NativeAd2;

/**
 * Ad checks of the reading pool.
 */
public final class AdSdkHelper {

    private AdSdkHelper() {
    }

    /** A native ad with the creative label takes the creative layouts (232, 425). */
    public static boolean isSpecialLabel(NativeAd2 ad) {
        return CreativeAdChecker.isCreativeAd(ad);
    }
}
