/*
 * Fetches ads of several formats from one bid endpoint and hands the results to the caller's
 * listener. Each load method follows the same path. It refuses early if the back-off stored under
 * limitTimeKey is still active. Otherwise it builds a BidStrategy with a format code, creates a
 * PDDApiRequest from slot and strategy, serialises it to JSON and sends it encoded through
 * AdRequestHelper, which parses replies with PddNativeBidAdapter and PddNativeAd into the
 * requested ad class. A failure that carries response data saves a new back-off under that key,
 * and every format checks that same key.
 */
package app.request.pdd;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evveza.api.partener.pdd.request.PDDApiRequest;

import java.util.ArrayList;
import java.util.List;

import app.ads.sdk.core.config.AdConfig;
import app.ad.sdk.core.http.AdRequestHelper;
import app.ads.loader.AdRequest;
import ad.response.BidStrategy;
import app.ad.api.core.bridge.timeout.AdErrorListener;
import app.ad.interstitial.InterstitialLoadListener;
import app.sdk.api.core.ad.nativead.NativeAdLoadListener;
import app.ad.source.base.AdSourceBase;
import ad.pdd.nativead.PddNativeAd;
import ad.pdd.nativead.PddNativeBidAdapter;
import app.ad.model.banner.BannerAd;
import app.ad.model.feed.FeedAd;
import app.ad.model.splash.SplashAd2;
import app.core.data.JsonUtil;
import app.ads.constants.AdErrorCode;
import ad.local.store.AdLocalStore;
import common.annotation.bid.BidMarker;

public class PddAdRequester extends AdSourceBase<PDDApiRequest> {
    /**
     * One key is shared by all five load methods, so the back-off applies to the whole source
     * rather than to a single format.
     */
    private final String limitTimeKey = "key_pdd_limit_time";

    public PddAdRequester(String channel) {
        super(channel);

        // The percent comes from the channel's config, and an exact 0 there is treated as unset
        // and replaced by the locally stored value. If that is also 0, the inherited percent is
        // left as it was. For example, config 0 with a stored 0.3 gives 0.3, while config 0.5
        // gives 0.5 without reading the store.
        float ratio = AdConfig.getFloatConfig(channel);
        if (0.0F == ratio) {
            ratio = AdLocalStore.getPddPercent();
        }
        if (0.0F != ratio) {
            percent = ratio;
        }
    }

    @Override
    public void loadFeedAd(Context context, AdRequest slot, @NonNull InterstitialLoadListener adListener) {
        // The limit is checked before anything is built, so a limited source makes no request. It
        // reports ERR_REQUEST_LIMIT_CODE directly from this method.
        if (isWithinLimit(limitTimeKey)) {
            adListener.onError(AdErrorCode.ERR_REQUEST_LIMIT_CODE, "request limit");
            return;
        }
        // Feed requests use format code 4, the same as express ads. Banner and native requests use
        // 1, and interstitial requests use 2.
        BidStrategy bidStrategy = createBuilder(4, slot).build();
        PDDApiRequest apiRequest = createRequest(slot, bidStrategy);
        String body = JsonUtil.toJson(apiRequest);

        // The encoded JSON body, the request id, the slot and the strategy all go to the helper,
        // which turns the reply into FeedAd objects via the adapter and native ad classes.
        AdRequestHelper.sendRequest(context, getUrl(), createHeaders(slot, bidStrategy), AdRequestHelper.encodeBody(body)
                , PddNativeBidAdapter.class, PddNativeAd.class, FeedAd.class, apiRequest.getRequestId(), slot, bidStrategy, new AdRequestHelper.AdHttpCallback<FeedAd, PddNativeBidAdapter>() {
                    @Override
                    public void onSuccess(List<FeedAd> ads) {
                        // Passes a new ArrayList copy, so the listener never holds the helper's
                        // own list instance.
                        adListener.onAdLoaded(new ArrayList<>(ads));
                    }

                    @Override
                    public void onFailure(PddNativeBidAdapter bidAdapter, int code, String message) {
                        // Only a failure with a parsed adapter and data sets a back-off; a null
                        // adapter or null data just reports the error. noBidType is multiplied by
                        // 1000L, so the product is computed as a long and cannot overflow int; for
                        // example, 60 becomes 60000.
                        if (bidAdapter != null && bidAdapter.getData() != null) {
                            saveLimitTime(limitTimeKey, bidAdapter.getData().noBidType * 1000L);
                        }
                        adListener.onError(code, message);
                    }
                });
    }

    @Override
    public void loadBannerAd(Context context, AdRequest slot, @NonNull NativeAdLoadListener listener) {
        // Same flow as feed, but with format code 1 and results typed as BannerAd.
        if (isWithinLimit(limitTimeKey)) {
            listener.onError(AdErrorCode.ERR_REQUEST_LIMIT_CODE, "request limit");
            return;
        }
        BidStrategy bidStrategy = createBuilder(1, slot).build();
        PDDApiRequest apiRequest = createRequest(slot, bidStrategy);
        String body = JsonUtil.toJson(apiRequest);
        AdRequestHelper.sendRequest(context, getUrl(), createHeaders(slot, bidStrategy), AdRequestHelper.encodeBody(body),
                PddNativeBidAdapter.class, PddNativeAd.class, BannerAd.class, apiRequest.getRequestId(), slot, bidStrategy, new AdRequestHelper.AdHttpCallback<BannerAd, PddNativeBidAdapter>() {
                    @Override
                    public void onSuccess(List<BannerAd> ads) {
                        listener.onAdLoaded(new ArrayList<>(ads));
                    }

                    @Override
                    public void onFailure(PddNativeBidAdapter bidAdapter, int code, String message) {
                        if (bidAdapter != null && bidAdapter.getData() != null) {
                            // Same back-off rule as feed, written under the shared key, so it also
                            // affects the limit checks of the other formats.
                            saveLimitTime(limitTimeKey, bidAdapter.getData().noBidType * 1000L);
                        }
                        listener.onError(code, message);
                    }
                });
    }

    @Override
    public void loadInterstitialAd(Context context, AdRequest slot, @BidMarker NativeAdLoadListener listener) {
        // Interstitial requests use format code 2, and their replies are parsed into BannerAd
        // objects just as banners are. The callback's generic types are left to inference.
        if (isWithinLimit(limitTimeKey)) {
            listener.onError(AdErrorCode.ERR_REQUEST_LIMIT_CODE, "request limit");
            return;
        }
        BidStrategy bidStrategy = createBuilder(2, slot).build();
        PDDApiRequest apiRequest = createRequest(slot, bidStrategy);
        String body = JsonUtil.toJson(apiRequest);
        AdRequestHelper.sendRequest(context, getUrl(), createHeaders(slot, bidStrategy), AdRequestHelper.encodeBody(body),
                PddNativeBidAdapter.class, PddNativeAd.class, BannerAd.class, apiRequest.getRequestId(), slot, bidStrategy, new AdRequestHelper.AdHttpCallback<>() {
                    @Override
                    public void onSuccess(List<BannerAd> ads) {
                        listener.onAdLoaded(new ArrayList<>(ads));
                    }

                    @Override
                    public void onFailure(PddNativeBidAdapter bidAdapter, int code, String message) {
                        if (bidAdapter != null && bidAdapter.getData() != null) {
                            saveLimitTime(limitTimeKey, bidAdapter.getData().noBidType * 1000L);
                        }
                        listener.onError(code, message);
                    }
                });
    }

    @Override
    public void loadNativeAd(Context context, AdRequest slot, int timeout, @BidMarker AdErrorListener listener) {
        // Native requests use code 1, like banners, but ask the helper for SplashAd2 results.
        if (isWithinLimit(limitTimeKey)) {
            listener.onError(AdErrorCode.ERR_REQUEST_LIMIT_CODE, "request limit");
            return;
        }
        BidStrategy bidStrategy = createBuilder(1, slot).build();
        PDDApiRequest apiRequest = createRequest(slot, bidStrategy);
        String body = JsonUtil.toJson(apiRequest);
        AdRequestHelper.sendRequest(context, getUrl(), createHeaders(slot, bidStrategy), AdRequestHelper.encodeBody(body),
                PddNativeBidAdapter.class, PddNativeAd.class, SplashAd2.class, apiRequest.getRequestId(), slot, bidStrategy, new AdRequestHelper.AdHttpCallback<SplashAd2, PddNativeBidAdapter>() {
                    @Override
                    public void onSuccess(List<SplashAd2> ads) {
                        listener.onAdLoaded(new ArrayList<>(ads));
                    }

                    @Override
                    public void onFailure(PddNativeBidAdapter bidAdapter, int code, String message) {
                        if (bidAdapter != null && bidAdapter.getData() != null) {
                            // Applies the same noBidType times 1000 back-off under the shared key.
                            saveLimitTime(limitTimeKey, bidAdapter.getData().noBidType * 1000L);
                        }
                        listener.onError(code, message);
                    }
                });
    }

    @Override
    public void loadExpressAd(Context context, AdRequest slot, @NonNull NativeAdLoadListener listener) {
        // Express requests reuse code 4 from feed, but their results come back typed as BannerAd.
        if (isWithinLimit(limitTimeKey)) {
            listener.onError(AdErrorCode.ERR_REQUEST_LIMIT_CODE, "request limit");
            return;
        }
        BidStrategy bidStrategy = createBuilder(4, slot).build();
        PDDApiRequest apiRequest = createRequest(slot, bidStrategy);
        String body = JsonUtil.toJson(apiRequest);
        AdRequestHelper.sendRequest(context,
                getUrl(), createHeaders(slot, bidStrategy), AdRequestHelper.encodeBody(body),
                PddNativeBidAdapter.class, PddNativeAd.class, BannerAd.class, apiRequest.getRequestId(), slot, bidStrategy, new AdRequestHelper.AdHttpCallback<>() {
                    @Override
                    public void onSuccess(List<BannerAd> ads) {
                        listener.onAdLoaded(new ArrayList<>(ads));
                    }

                    @Override
                    public void onFailure(PddNativeBidAdapter bidAdapter, int code, String message) {
                        if (bidAdapter != null && bidAdapter.getData() != null) {
                            // Applies the same noBidType times 1000 back-off under the shared key.
                            saveLimitTime(limitTimeKey, bidAdapter.getData().noBidType * 1000L);
                        }
                        listener.onError(code, message);
                    }
                });
    }

    @Override
    public PDDApiRequest createRequest(AdRequest slot, BidStrategy bidStrategy) {
        return new PDDApiRequest(slot, bidStrategy);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public String getProdUrl() {
        return "https://dspbd.pinduoduo.com/api/dsp/bid/mrk_union?sub_channel=YOUR_SUB_CHANNEL";
    }

    @Override
    public float getRatioWidth() {
        return 0.74f;
    }

    @Override
    public float getRatioHeight() {
        return 0.75f;
    }

    @Override
    public String getTestUrl() {
        return "https://dspbd.pinduoduo.com/api/dsp/bid/mrk_union?sub_channel=YOUR_SUB_CHANNEL";
    }

    @Override
    public boolean isLimitEnabled() {
        return true;
    }
}
