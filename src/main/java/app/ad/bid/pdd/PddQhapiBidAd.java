/*
 * Wraps a native ad for bidding and applies price factors chosen by the ad's package name. "pdd"
 * and "qhapi" are treated as two-price sources, and every other source gets factor 1. Each getter
 * reads the inherited nativeAd field and falls back to a default while it is null, so values are
 * only meaningful after setNativeAd. setNativeAd also rescales a positive shake sensitivity into
 * the inherited shakeSensitivity field.
 */
package app.ad.bid.pdd;

import ad.local.store.AdLocalStore;
import app.ad2.NativeAdApi;
import app.ads.sdk.core.config.AdConfig;
import app.sdk.api.core.ad.nativead.BaseNativeAd;

public class PddQhapiBidAd extends BaseNativeAd {

    @Override
    public float getEcpmPercent() {
        if (this.nativeAd == null) {
            return 1f;
        }
        // Package names are compared with equals on the literal, so a null package name falls
        // through to the default factor 1.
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
        // Only the two listed sources read the configured DSP percent. A configured 0 counts as
        // unset, and the percent kept in AdLocalStore is returned instead.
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
        // Each factor sits 0.01 above the getEcpmPercent factor for the same source: 0.75 against
        // 0.74, and 0.85 against 0.84.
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
        // Zero or negative sensitivity leaves shakeSensitivity as the parent call left it. A
        // positive value is scaled by 0.1, so 7 becomes 0.7.
        if (sensitivity <= 0) {
            return;
        }
        this.shakeSensitivity = sensitivity * 0.1f;
    }

    @Override
    public int getAdType() {
        return nativeAd == null ? 0 : nativeAd.getAdType();
    }

    @Override
    public int getBookId() {
        return nativeAd == null ? 0 : nativeAd.getBookId();
    }

    @Override
    public boolean isSupportShake() {
        return nativeAd != null && nativeAd.getShakeSensitivity() > 0;
    }

    @Override
    public int getSortOrder() {
        // Returns the raw integer sensitivity, not the 0.1-scaled shakeSensitivity value.
        return nativeAd == null ? 0 : nativeAd.getShakeSensitivity();
    }

    @Override
    public int getWeight() {
        return nativeAd == null ? 100 : nativeAd.getTemplateType();
    }

    @Override
    public boolean isDirectBid() {
        return nativeAd != null && nativeAd.isExpired();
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
