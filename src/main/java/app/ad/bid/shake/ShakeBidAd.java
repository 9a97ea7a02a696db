/*
 * Extends the QhapiRequest type with bid pricing chosen by the wrapped ad's package name. "pdd"
 * and "qhapi" get discounted ecpm and wind factors and a configured percent, and any other source
 * gets 1. Every getter reads the inherited nativeAd field and returns a default while it is null.
 * Values that depend on the ad are valid only after setNativeAd.
 */
package app.ad.bid.shake;

import app.ad2.NativeAdApi;
import app.reader.ads.sdk.response.error.QhapiRequest;
import app.ads.sdk.core.config.AdConfig;
import ad.local.store.AdLocalStore;

public class ShakeBidAd extends QhapiRequest {

    @Override
    public float getEcpmPercent() {
        if (this.nativeAd == null) {
            return 1f;
        }
        if ("pdd".equals(this.nativeAd.getAdPackageName())) {
            return 0.74f;
        }
        if ("qhapi".equals(this.nativeAd.getAdPackageName())) {
            return 0.84f;
        }
        return 1f;
    }

    @Override
    public float getPercent() {
        // For the two listed sources the DSP percent comes from AdConfig. If that percent is
        // exactly 0, the value stored in AdLocalStore is used instead.
        if (this.nativeAd != null && ("pdd".equals(this.nativeAd.getAdPackageName()) || "qhapi".equals(this.nativeAd.getAdPackageName()))) {
            float percent = AdConfig.getDspPercent(this.nativeAd.getAdPackageName());
            if (0f == percent) {
                return AdLocalStore.getPddPercent();
            }
            return percent;
        }
        return 1f;
    }

    @Override
    public float getWindPercent() {
        if (this.nativeAd == null) {
            return 1f;
        }
        // These wind factors are each 0.01 above the matching ecpm factors: 0.75 and 0.85 against
        // 0.74 and 0.84.
        if ("pdd".equals(this.nativeAd.getAdPackageName())) {
            return 0.75f;
        }
        if ("qhapi".equals(this.nativeAd.getAdPackageName())) {
            return 0.85f;
        }
        return 1f;
    }

    @Override
    public boolean isBivalence() {
        if (this.nativeAd == null) {
            return false;
        }
        return "pdd".equals(this.nativeAd.getAdPackageName()) || "qhapi".equals(this.nativeAd.getAdPackageName());
    }

    @Override
    public void setNativeAd(NativeAdApi nativeAd) {
        super.setNativeAd(nativeAd);
        if (nativeAd == null) {
            return;
        }
        int sensitivity = nativeAd.getShakeSensitivity();
        // Only a positive sensitivity overwrites shakeSensitivity, scaled by 0.1, so 3 becomes
        // 0.3. Zero or negative keeps whatever the parent call set.
        if (sensitivity <= 0) {
            return;
        }
        this.shakeSensitivity = sensitivity * 0.1f;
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
        // Returns the raw sensitivity rather than the scaled shakeSensitivity.
        return nativeAd == null ? 0 : nativeAd.getShakeSensitivity();
    }

    @Override
    public int getWeight() {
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
}
