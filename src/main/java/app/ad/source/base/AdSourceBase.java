/*
 * Serves as the shared base for a bidding ad source. Each RatioAdLoader load method hands its
 * listener ERR_NOT_REWRITE_CODE until a subclass overrides it, so a subclass only writes the
 * formats it serves. Subclasses supply the request object, the production and test URLs and
 * whether request limiting is on. createBuilder turns percent, the two ratio fields and isReady
 * into a BidStrategy builder for each request. isWithinLimit and saveLimitTime share a deadline
 * kept in YYKv under the "yyad_kv_id" id.
 */
package app.ad.source.base;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evveza.common.database.YYKv;

import java.util.HashMap;
import java.util.Map;

import app.ads.core.AdEnv;
import ad.response.BidStrategy;
import app.sdk.api.core.ad.nativead.NativeAdLoadListener;
import app.ad.interstitial.InterstitialLoadListener;
import app.ad.reward.RewardLoadListener;
import app.ad.splash4.SplashLoadListener;
import app.ad.api.core.bridge.timeout.AdErrorListener;
import app.ads.sdk.core.config.AdConfig;
import app.ads.loader.AdRequest;
import app.ads.loader.RatioAdLoader;
import app.ads.constants.AdErrorCode;
import ad.request.base.BidRequestBase;

import common.annotation.bid.BidMarker;

public abstract class AdSourceBase<T extends BidRequestBase> implements RatioAdLoader {
    /**
     * Passed to createBuilder as the eCPM percent through getRatioWidth, and ratioHeight as the
     * wind percent.
     */
    public float ratioWidth = 1.0F;
    public float ratioHeight = 1.0F;

    public float percent = 1.0F;
    public String cpId;

    public AdSourceBase(String cpId) {
        this.cpId = cpId;
    }

    @Override
    public void loadSplashAd(Context context, AdRequest apiSlot, @BidMarker SplashLoadListener loader) {
        // The listener gets an immediate error instead of no callback, so a caller does not wait
        // on a format the subclass left out; every load method below follows this pattern.
        loader.onError(AdErrorCode.ERR_NOT_REWRITE_CODE, "not rewrite function");
    }

    @Override
    public void loadFeedAd(Context context, AdRequest apiSlot, @NonNull InterstitialLoadListener loader) {
        loader.onError(AdErrorCode.ERR_NOT_REWRITE_CODE, "not rewrite function");
    }

    @Override
    public void loadBannerAd(Context context, AdRequest apiSlot, @NonNull NativeAdLoadListener loader) {
        loader.onError(AdErrorCode.ERR_NOT_REWRITE_CODE, "not rewrite function");
    }


    @Override
    public void loadInterstitialAd(Context context, AdRequest apiSlot, @BidMarker NativeAdLoadListener loader) {
        loader.onError(AdErrorCode.ERR_NOT_REWRITE_CODE, "not rewrite function");
    }

    @Override
    public void setRatio(float ratio) {
        percent = ratio;
        // Kept in memory for createBuilder and also persisted, keyed by cpId.
        AdConfig.saveRatio(cpId, ratio);
    }


    @Override
    public void loadNativeAd(Context context, AdRequest apiSlot, int outTimeSec, @BidMarker AdErrorListener loader) {
        loader.onError(AdErrorCode.ERR_NOT_REWRITE_CODE, "not rewrite function");
    }

    @Override
    public void loadExpressAd(Context context, AdRequest apiSlot, @NonNull NativeAdLoadListener loader) {
        loader.onError(AdErrorCode.ERR_NOT_REWRITE_CODE, "not rewrite function");
    }

    @Override
    public void loadRewardAd(Context context, AdRequest apiSlot, @NonNull RewardLoadListener loader) {
        loader.onError(AdErrorCode.ERR_NOT_REWRITE_CODE, "not rewrite function");
    }

    /**
     * Callers finish the builder with build(). place is a code chosen by the caller, requestType
     * is taken from the slot, and bivalence is whatever isReady returns, so a subclass that keeps
     * the default always sends false.
     */
    public BidStrategy.BidStrategyBuilder createBuilder(int place, AdRequest apiSlot) {
        return new BidStrategy.BidStrategyBuilder()
                .setPercent(percent)
                .setEcpmPercent(getRatioWidth())
                .setWindPercent(getRatioHeight())
                .setPlace(place)
                .setRequestType(apiSlot.requestType)
                .setBivalence(isReady());
    }


    public float getRatioWidth() {
        return ratioWidth;
    }

    public String getUrl() {
        return AdEnv.isProduction() ? getProdUrl() : getTestUrl();
    }

    public float getRatioHeight() {
        return ratioHeight;
    }

    public boolean isWithinLimit(String prefix) {
        // With limiting off, the source never counts as within a limit, whatever value is stored.
        if (!isLimitEnabled())
            return false;
        // the stored value is the end of the limit as a timestamp in milliseconds
        long validTime = YYKv.getLongValueWithID("yyad_kv_id", prefix, 0L);
        // A key that was never saved reads as 0, so the check is false. After
        // saveLimitTime(prefix, 60000) at time 1000, the deadline is 61000: true at 61000, false
        // from 61001.
        return System.currentTimeMillis() <= validTime;
    }

    public void saveLimitTime(String prefix, long limitTime) {
        // Stores an absolute deadline rather than a duration, and a later call for the same prefix
        // replaces the earlier one.
        YYKv.putLongValueWithID("yyad_kv_id", prefix, System.currentTimeMillis() + limitTime);
    }

    public abstract T createRequest(AdRequest apiSlot, BidStrategy bridgeSlot);

    public abstract String getProdUrl();

    public abstract String getTestUrl();

    public abstract boolean isLimitEnabled();

    public Map<String, String> createHeaders(AdRequest apiSlot, BidStrategy bridgeSlot) {
        return new HashMap<>();
    }

    @Override
    public boolean isReady() {
        // Default false, which createBuilder sends as the bivalence flag.
        return false;
    }
}
