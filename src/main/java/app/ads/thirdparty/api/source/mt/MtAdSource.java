/*
 * Requests ads from a protobuf-over-HTTP bidding endpoint for five ad formats and returns the
 * parsed bids through each format's listener. Every load method runs the same steps. It refuses
 * when no device identifier is available, and refuses while a block window recorded under limitKey
 * is still open. Otherwise it builds a BidStrategy and a request slot, encodes the body from the
 * AdRequest, and sends it through AdRequestHelper with a bid handler and a bid class. A failure
 * whose handler reports a blocked device opens a new window, so later calls of any format fail
 * fast with the request-limit code until the window ends.
 */
package app.ads.thirdparty.api.source.mt;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evveza.api.partener.mt.response.MTApiNativeAdObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import ad.local.store.AdLocalStore;
import ad.response.BidStrategy;
import app.ad.interstitial.InterstitialLoadListener;
import app.sdk.api.core.ad.nativead.NativeAdLoadListener;
import app.ad.api.core.bridge.timeout.AdErrorListener;
import app.ads.sdk.core.config.AdConfig;
import app.ad.sdk.core.http.AdRequestHelper;
import app.ads.constants.AdErrorCode;
import app.ads.loader.AdRequest;
import app.ad.source.base.AdSourceBase;
import app.ads.meituan.bid.MeituanBidHandler;
import app.ads.meituan.bid.banner.MeituanBannerBid;
import app.ads.meituan.bid.feed.MeituanFeedBid;
import app.ads.meituan.bid.splash.MeituanSplashBid;
import app.ads.meituan.request.MeituanRtbRequestBuilder;
import app.ads.meituan.request.MeituanRtbRequestSlot;
import app.ad.sdk.core.util.AdUrlUtil;
import common.annotation.bid.BidMarker;

public class MtAdSource extends AdSourceBase<MeituanRtbRequestSlot> {

    // 设备被屏蔽后暂停请求的时长（30 分钟）及其记录键
    private final long limitWindowMillis = 30 * 60 * 1000;
    private final String limitKey = "key_mt_limit_time";

    /**
     * The traffic ratio is resolved in order: the configured ratio for cpMark, then the locally
     * stored value, then the percent inherited from the base class. A value of exactly 0 counts as
     * unset at each step. For example, config 0 and stored 0.3 give percent 0.3, while both 0
     * leave percent unchanged.
     */
    public MtAdSource(String cpMark) {
        super(cpMark);

        float ratio = AdConfig.getSourceRatio(cpMark);
        ratio = 0 == ratio ? AdLocalStore.getPddPercent() : ratio;
        percent = 0 == ratio ? percent : ratio;
    }

    @Override
    public void loadFeedAd(Context context, AdRequest apiSlot, @NonNull InterstitialLoadListener listener) {
        // This check runs before the limit check, so a device without an identifier gets the
        // device-id error code even while a block window is open.
        if (AdUrlUtil.isDeviceIdMissing()) {
            listener.onError(AdErrorCode.ERR_NO_DEVICE_ID_CODE, "lack device identification can not request ad");
            return;
        }
        // isWithinLimit reads the time that saveLimitTime stored under the same key in onFailure,
        // so no request is sent while it returns true.
        if (isWithinLimit(limitKey)) {
            listener.onError(AdErrorCode.ERR_REQUEST_LIMIT_CODE, "request limit");
            return;
        }
        // The format number passed to createBuilder is 4 here and in loadExpressAd; banner and
        // native pass 1, and interstitial passes 2.
        BidStrategy bridgeSlot = createBuilder(4, apiSlot).build();
        // The slot supplies only the request id passed to sendRequest, because the body on the
        // next line is encoded from apiSlot alone.
        MeituanRtbRequestSlot request = createRequest(apiSlot, bridgeSlot);
        // These bytes match the protobuf Content-Type that createHeaders sets.
        RequestBody body = AdRequestHelper.buildRequestBody(MeituanRtbRequestBuilder.buildRequestBytes(apiSlot));
        // The response is decoded with MeituanBidHandler and MTApiNativeAdObj, and the bids are
        // delivered to this format as MeituanBannerBid items.
        AdRequestHelper.sendRequest(context, getUrl(), createHeaders(apiSlot, bridgeSlot), body,
                MeituanBidHandler.class, MTApiNativeAdObj.class, MeituanBannerBid.class, request.getRequestId(), apiSlot, bridgeSlot,
                new AdRequestHelper.AdHttpCallback<MeituanBannerBid, MeituanBidHandler>() {
                    @Override
                    public void onSuccess(List<MeituanBannerBid> list) {
                        // The bids are copied into a new ArrayList, so the listener receives its
                        // own list rather than the callback's list.
                        listener.onAdLoaded(new ArrayList<>(list));
                    }

                    @Override
                    public void onFailure(MeituanBidHandler rtb, int code, String msg) {
                        // The handler can be null, hence the null check. Only an explicit
                        // block-device flag opens the 30-minute window; every other error goes
                        // straight to the listener.
                        if (rtb != null && rtb.isBlockDevice()) {
                            saveLimitTime(limitKey, limitWindowMillis);
                        }
                        listener.onError(code, msg);
                    }
                });
    }

    @Override
    public void loadBannerAd(Context context, AdRequest apiSlot, @NonNull NativeAdLoadListener listener) {
        if (AdUrlUtil.isDeviceIdMissing()) {
            listener.onError(AdErrorCode.ERR_NO_DEVICE_ID_CODE, "lack device identification can not request ad");
            return;
        }
        if (isWithinLimit(limitKey)) {
            listener.onError(AdErrorCode.ERR_REQUEST_LIMIT_CODE, "request limit");
            return;
        }
        // Banner requests follow the same flow as loadFeedAd but pass format 1.
        BidStrategy bridgeSlot = createBuilder(1, apiSlot).build();
        MeituanRtbRequestSlot request = createRequest(apiSlot, bridgeSlot);
        RequestBody body = AdRequestHelper.buildRequestBody(MeituanRtbRequestBuilder.buildRequestBytes(apiSlot));
        // Bids for this format are decoded as MeituanFeedBid rather than MeituanBannerBid.
        AdRequestHelper.sendRequest(context, getUrl(), createHeaders(apiSlot, bridgeSlot), body,
                MeituanBidHandler.class, MTApiNativeAdObj.class, MeituanFeedBid.class, request.getRequestId(), apiSlot, bridgeSlot,
                new AdRequestHelper.AdHttpCallback<MeituanFeedBid, MeituanBidHandler>() {
                    @Override
                    public void onSuccess(List<MeituanFeedBid> list) {
                        listener.onAdLoaded(new ArrayList<>(list));
                    }

                    @Override
                    public void onFailure(MeituanBidHandler rtb, int code, String msg) {
                        if (rtb != null && rtb.isBlockDevice()) {
                            saveLimitTime(limitKey, limitWindowMillis);
                        }
                        listener.onError(code, msg);
                    }
                });
    }

    @Override
    public void loadInterstitialAd(Context context, AdRequest apiSlot, @BidMarker NativeAdLoadListener listener) {
        if (AdUrlUtil.isDeviceIdMissing()) {
            listener.onError(AdErrorCode.ERR_NO_DEVICE_ID_CODE, "lack device identification can not request ad");
            return;
        }
        if (isWithinLimit(limitKey)) {
            listener.onError(AdErrorCode.ERR_REQUEST_LIMIT_CODE, "request limit");
            return;
        }
        // Interstitial requests pass format 2 and decode bids as MeituanFeedBid.
        BidStrategy bridgeSlot = createBuilder(2, apiSlot).build();
        MeituanRtbRequestSlot request = createRequest(apiSlot, bridgeSlot);
        RequestBody body = AdRequestHelper.buildRequestBody(MeituanRtbRequestBuilder.buildRequestBytes(apiSlot));
        AdRequestHelper.sendRequest(context, getUrl(), createHeaders(apiSlot, bridgeSlot), body,
                MeituanBidHandler.class, MTApiNativeAdObj.class, MeituanFeedBid.class, request.getRequestId(), apiSlot, bridgeSlot,
                new AdRequestHelper.AdHttpCallback<MeituanFeedBid, MeituanBidHandler>() {
                    @Override
                    public void onSuccess(List<MeituanFeedBid> list) {
                        listener.onAdLoaded(new ArrayList<>(list));
                    }

                    @Override
                    public void onFailure(MeituanBidHandler rtb, int code, String msg) {
                        if (rtb != null && rtb.isBlockDevice()) {
                            saveLimitTime(limitKey, limitWindowMillis);
                        }
                        listener.onError(code, msg);
                    }
                });
    }

    @Override
    public void loadNativeAd(Context context, AdRequest apiSlot, int timeOut, @BidMarker AdErrorListener listener) {
        if (AdUrlUtil.isDeviceIdMissing()) {
            listener.onError(AdErrorCode.ERR_NO_DEVICE_ID_CODE, "lack device identification can not request ad");
            return;
        }
        if (isWithinLimit(limitKey)) {
            listener.onError(AdErrorCode.ERR_REQUEST_LIMIT_CODE, "request limit");
            return;
        }
        // Native requests pass format 1, the same as banner, but decode bids as MeituanSplashBid
        // and deliver them through onLoaded.
        BidStrategy bridgeSlot = createBuilder(1, apiSlot).build();
        MeituanRtbRequestSlot request = createRequest(apiSlot, bridgeSlot);
        RequestBody body = AdRequestHelper.buildRequestBody(MeituanRtbRequestBuilder.buildRequestBytes(apiSlot));
        AdRequestHelper.sendRequest(context, getUrl(), createHeaders(apiSlot, bridgeSlot), body,
                MeituanBidHandler.class, MTApiNativeAdObj.class, MeituanSplashBid.class, request.getRequestId(), apiSlot, bridgeSlot,
                new AdRequestHelper.AdHttpCallback<MeituanSplashBid, MeituanBidHandler>() {
                    @Override
                    public void onSuccess(List<MeituanSplashBid> obj) {
                        listener.onLoaded(new ArrayList<>(obj));
                    }

                    @Override
                    public void onFailure(MeituanBidHandler dataProcess, int errorCode, String msg) {
                        // The rule is the same as in the other formats: a non-null handler
                        // flagging a blocked device starts the pause, and the error code is always
                        // forwarded.
                        if (dataProcess != null && dataProcess.isBlockDevice()) {
                            saveLimitTime(limitKey, limitWindowMillis);
                        }
                        listener.onError(errorCode, msg);
                    }
                });
    }

    @Override
    public void loadExpressAd(Context context, AdRequest apiSlot, @NonNull NativeAdLoadListener listener) {
        if (AdUrlUtil.isDeviceIdMissing()) {
            listener.onError(AdErrorCode.ERR_NO_DEVICE_ID_CODE, "lack device identification can not request ad");
            return;
        }
        if (isWithinLimit(limitKey)) {
            listener.onError(AdErrorCode.ERR_REQUEST_LIMIT_CODE, "request limit");
            return;
        }
        // Express requests match loadFeedAd, passing format 4, except that bids are decoded as
        // MeituanFeedBid.
        BidStrategy bridgeSlot = createBuilder(4, apiSlot).build();
        MeituanRtbRequestSlot request = createRequest(apiSlot, bridgeSlot);
        RequestBody body = AdRequestHelper.buildRequestBody(MeituanRtbRequestBuilder.buildRequestBytes(apiSlot));
        AdRequestHelper.sendRequest(context, getUrl(), createHeaders(apiSlot, bridgeSlot), body,
                MeituanBidHandler.class, MTApiNativeAdObj.class, MeituanFeedBid.class, request.getRequestId(), apiSlot, bridgeSlot,
                new AdRequestHelper.AdHttpCallback<MeituanFeedBid, MeituanBidHandler>() {
                    @Override
                    public void onSuccess(List<MeituanFeedBid> list) {
                        listener.onAdLoaded(new ArrayList<>(list));
                    }

                    @Override
                    public void onFailure(MeituanBidHandler rtb, int code, String msg) {
                        if (rtb != null && rtb.isBlockDevice()) {
                            saveLimitTime(limitKey, limitWindowMillis);
                        }
                        listener.onError(code, msg);
                    }
                });
    }

    @Override
    public Map<String, String> createHeaders(AdRequest apiSlot, BidStrategy bridgeSlot) {
        // A new map is built on each call, and neither argument is read, so every format sends the
        // same two headers.
        Map<String, String> headers = new HashMap<>();
        headers.put("connection", "keep-alive");
        headers.put("Content-Type", "application/x-protobuf;charset=UTF-8");
        return headers;
    }

    @Override
    public MeituanRtbRequestSlot createRequest(AdRequest apiSlot, BidStrategy bridgeSlot) {
        // A new slot is built on each call, so every load takes its request id from its own slot.
        return new MeituanRtbRequestSlot(apiSlot, bridgeSlot);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public String getProdUrl() {
        return "https://adx.example/sandbox/proto/getresponse/partner";
    }

    @Override
    public float getRatioWidth() {
        return 0.79f;
    }

    @Override
    public float getRatioHeight() {
        return 0.8f;
    }

    @Override
    public String getTestUrl() {
        return "https://gateway.example/partner";
    }

    @Override
    public boolean isLimitEnabled() {
        return true;
    }
}
