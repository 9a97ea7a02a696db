/*
 * Adapts an interstitial ad to the bid queries by forwarding each getter to the inherited nativeAd
 * field. Each getter returns a fixed default (0, false, 100 or the empty string) while no ad is
 * attached, so it can be called before an ad is set.
 */
package app.ad.bid.basic;

import app.ad.interstitial.InterstitialAdImpl;

public class BasicBidAd extends InterstitialAdImpl {

    @Override
    public int getBookId() {
        return nativeAd == null ? 0 : nativeAd.getBookId();
    }

    @Override
    public boolean isSupportShake() {
        if (nativeAd == null) {
            return false;
        }
        return nativeAd.getShakeSensitivity() > 0;
    }

    @Override
    public int getSortOrder() {
        return nativeAd == null ? 0 : nativeAd.getShakeSensitivity();
    }

    @Override
    public int getWeight() {
        // With no ad the weight is 100; otherwise the template type is returned unchanged as the
        // weight.
        return nativeAd == null ? 100 : nativeAd.getTemplateType();
    }

    @Override
    public boolean isDirectBid() {
        return nativeAd == null ? false : nativeAd.isExpired();
    }

    @Override
    public String getTrackingUrl() {
        return nativeAd == null ? "" : nativeAd.getId();
    }

    @Override
    public String getCreativeUrl() {
        return nativeAd == null ? "" : nativeAd.getPlaceId();
    }

    @Override
    public String getExtra() {
        return nativeAd == null ? "" : nativeAd.getExtra();
    }
}
