/*
 * Shared base for native ads from several sources: subclasses supply URLs, deep links and material
 * data, while this class routes a click to an AdActionHandler, builds a video view and sends HTTP
 * requests through AdRequestHelper. bindAdData must run first, since it stores the response,
 * request slot, bid strategy, request id and headers that the click, video and request code read.
 * setBehaviorListener must also come before performClick, which calls the handler directly. A
 * click may also store or clear a pending URL and channel through AdSdk.getLifecycleCallbacks().
 */
package app.ad2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evveza.common.util.Util;
import com.evveza.thirdparty.api.media.ApiMediaView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.ResponseBody;

import app.ads.core.AdSdk;
import app.ads.loader.AdRequest;
import app.media.MediaErrorReporter;
import app.media.MediaListener2;
import app.media.config.VideoConfig;
import app.ad.sdk.core.http.AdRequestHelper;
import ad.response.AdEventListener;
import ad.response.BidStrategy;
import ad.response.ResponseData;
import app.ad.callback.DownloadProgressListener;
import app.ad.source.base.ApiResponse2;
import ad.response.model.HuaweiAdAdapter;
import ad.nativeutil.DeviceInfo2;
import common.annotation.bid.BidMarker;

/**
 * B is the source's response, kept in nativeAd, and T is its data bean; both arrive through
 * bindAdData, and onDestroy drops only nativeAd.
 */
public abstract class BaseNativeAd<B extends ResponseData, T> implements NativeAdApi {
    public final String LOG_TAG = "ApiNativeAdObj";
    /**
     * fetchedUrl starts empty and takes the click id from a redirect response; requestId is
     * whatever bindAdData was given.
     */
    public String fetchedUrl = "", requestId;
    public B nativeAd;
    public T dataBean;
    /**
     * One map for the object's life: bindAdData replaces its contents, and getHeaders hands out
     * this same map, so a caller's changes show up in later requests.
     */
    public Map<String, String> headers = new HashMap<>();
    /**
     * currentPosition takes the latest second reported by video progress; createTime is the
     * wall-clock millisecond at construction.
     */
    public long currentPosition = 0, createTime = System.currentTimeMillis();
    public AdTouchInfo touchListener;
    public AdActionHandler behaviorListener;

    public int price;
    public AdRequest apiSlot;

    public BidStrategy bridgeSlot;

    @Override
    public void setBehaviorListener(AdActionHandler actionHandler) {
        this.behaviorListener = actionHandler;
    }

    public abstract String getAppDownloadUrl();

    // Data that only some sources send; a source that has it overrides these.

    /** The seconds after which the ad's video may be skipped (0: not given). */
    @Override
    public int getInteractionType() {
        return 0;
    }

    /** The mini-program (applet) the ad opens; null when it opens none. */
    @Override
    public String getSource() {
        return null;
    }

    /** The text of the ad's button; empty when the source sends none. */
    @Override
    public String getAdText() {
        return "";
    }

    /**
     * A source that doesn't override this is never treated as expired.
     */
    @Override
    public boolean isExpired() {
        return false;
    }

    /** The material height (0: not given). */
    @Override
    public int getMaterialHeight() {
        return 0;
    }

    /** The code id the ad was served for; empty when the source sends none. */
    @Override
    public String getPlaceId() {
        return "";
    }

    /**
     * Empty by default, so the download branch of performClick runs only for a source that
     * overrides this.
     */
    public String getDownloadUrl() {
        return "";
    }

    public abstract String getDeepLink();

    public abstract String getFallbackUrl();

    public abstract String getOpenUrl();

    /**
     * True when the ad's open URL must not be opened directly on a click (a source whose deep
     * links are switched off overrides this); false by default.
     */
    public boolean isDeepLinkDisabled() {
        return false;
    }

    public abstract String getWebUrl();

    public abstract String getAdTag();

    public String getExtraParam() {
        return "";
    }

    public abstract String encryptParam(String param);

    public abstract String decodeParam(String param);

    public abstract String signParam(String param);

    public abstract String formatParam(String param, int interactionType);

    public abstract String formatUrl(String url, long downX, long downY);

    public abstract String wrapParam(String param);

    /**
     * A click takes the first branch that applies, in this order: app detail, a download with deep
     * link, a direct open or download URL that the handler reports as installed, a web-URL report,
     * and finally opening the app download URL. Example: clickType 15 with an empty
     * getAppDownloadUrl() does not stop here but falls through to the later checks.
     */
    @Override
    public void performClick(Activity activity, int clickType, boolean btnDownload,
                             boolean downloadOnDirectView) {
        if (clickType == 15) {
            String url = getAppDownloadUrl();
            if (!TextUtils.isEmpty(url)) {
                behaviorListener.openAppDetail(activity, url, getTitle());
                return;
            }
        }
        if (clickType == 14) {
            String deepLink = getDeepLink();
            String webUrl = getFallbackUrl();
            // Both the deep link and the fallback are needed; with either one empty, click type 14
            // is handled like any other type.
            if (!TextUtils.isEmpty(deepLink) && !TextUtils.isEmpty(webUrl)) {
                behaviorListener.startDownload(activity, deepLink, webUrl, getExtraParam());
                return;
            }
        }
        // Direct opening is turned off only for a HuaweiAdAdapter whose isDeepLinkDisabled() is
        // true; for any other source that method's result is not consulted.
        boolean toDirect = true;
        if (this instanceof HuaweiAdAdapter && ((HuaweiAdAdapter) this).isDeepLinkDisabled()) {
            toDirect = false;
        }
        String openUrl = getOpenUrl();
        String downloadUrl = getDownloadUrl();
        // The download URL is tried instead of the open URL only when both button flags are true;
        // a true isAppInstalled then ends the click.
        if (!TextUtils.isEmpty(downloadUrl) && btnDownload && downloadOnDirectView) {
            if (behaviorListener.isAppInstalled(activity, downloadUrl)) {
                return;
            }
        } else if (!TextUtils.isEmpty(openUrl) && toDirect) {
            // 记录待打开的落地页，回到应用时再打开
            if (apiSlot.openBrowser)
                AdSdk.getLifecycleCallbacks().setPending(getAppDownloadUrl(), getAdPackageName());
            // A true result ends the click and keeps the pending URL stored just above; apiSlot
            // must already be bound, since openBrowser is read from it.
            if (behaviorListener.isAppInstalled(activity, openUrl)) {
                return;
            }
        }
        // Reached only when no earlier branch returned, so a pending page set above is dropped; a
        // pending entry survives only when the open URL was reported installed.
        AdSdk.getLifecycleCallbacks().clearPending();
        boolean openApp = true;
        // For click type 13, a nonempty web URL is either resolved through requestRedirect or
        // reported as it is, and the app download URL is then not opened.
        if (clickType == 13) {
            String url = getWebUrl();
            if (!TextUtils.isEmpty(url)) {
                if (isDirectRedirect()) {
                    requestRedirect(url);
                } else {
                    behaviorListener.reportAppInfo(url, "", getAppInfo());
                }
                openApp = false;
            }
        }
        // Opens getAppDownloadUrl(): the landing page when the inner browser is on, otherwise a
        // web page for the "shidaiapi" package name and a native page for any other; an empty URL
        // does nothing.
        if (openApp) {
            String url = getAppDownloadUrl();
            if (!TextUtils.isEmpty(url)) {
                if (isInnerBrowserEnabled()) {
                    behaviorListener.openLandingPage(activity, url);
                } else {
                    if ("shidaiapi".equals(getAdPackageName())) {
                        behaviorListener.openWebPage(activity, url, "");
                    } else {
                        behaviorListener.openNativePage(activity, url, "");
                    }
                }
            }
        }
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public void setTouchListener(AdTouchInfo info) {
        this.touchListener = info;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        nativeAd = null;
    }

    @Override
    public AdRequest getApiSlot() {
        return apiSlot;
    }

    @Override
    public BidStrategy getBridgeSlot() {
        return bridgeSlot;
    }

    /**
     * True only when there is no video URL and the image list is null or empty; an ad with only
     * images, or only a video, is not empty.
     */
    public boolean isEmptyAd() {
        List<String> imageList = getImageUrls();
        return TextUtils.isEmpty(getVideoUrl()) && (imageList == null || imageList.size() <= 0);
    }

    /**
     * Reads the SDK-wide flag, so every ad shares it unless a subclass overrides this.
     */
    public boolean isInnerBrowserEnabled() {
        return AdSdk.isOpenBrowser();
    }

    @Override
    public AdEventListener getAdExtraBlock() {
        return null;
    }

    @Override
    public void setPrice(int price) {
        this.price = price;
    }

    @Override
    public int getPrice() {
        return price;
    }

    @Override
    public int getSourcePlatform() {
        return 0;
    }

    @Override
    public int getShakeSensitivity() {
        return 0;
    }

    @Override
    public String getScore() {
        return "";
    }

    /**
     * Returns null unless getMaterialType() is 2; otherwise builds a view from the cover, video
     * URL and material size, uses getAdSource() as the after image, and takes the loading style
     * and auto-play from the config.
     */
    @Override
    public ApiMediaView createVideoView(Context context, VideoConfig videoConfig) {
        if (getMaterialType() != 2) return null;
        String beforePicUrl = "";
        if (!TextUtils.isEmpty(getCoverUrl())) {
            beforePicUrl = getCoverUrl();
        }
        // Without a bound request slot the view gets site id -1.
        int siteId = -1;
        if (apiSlot != null) siteId = apiSlot.siteId;
        // Fetched once, before the view exists; every player callback below forwards to this same
        // listener.
        final DownloadProgressListener listener = getAdExtraInfo();
        ApiMediaView view = new ApiMediaView(context)
                .setSiteId(siteId)
                .setBeforeUrl(beforePicUrl)
                .setLoadingImgStyle(videoConfig.loadingStyle)
                .setAutoPlay(videoConfig.autoPlay)
                .setDataSource(getVideoUrl())
                .setVideoSize(getMaterialWidth(), getMaterialHeight());
        String afterUrl = getAdSource();
        if (!TextUtils.isEmpty(afterUrl)) {
            view.setAfterUrl(afterUrl);
        }
        // Callbacks are passed on as written, for example start calls onCancel and replay calls
        // onInstalled; progress also records the second in currentPosition and adds
        // getExpireTime(), and errors go to MediaErrorReporter.
        view.setMediaListener(new MediaListener2() {
                    @Override
                    public void onStarted() {
                        listener.onCancel();
                    }

                    @Override
                    public void onPausedAt(long pos) {
                        listener.onPause();
                    }

                    @Override
                    public void onResumedAt(long pos) {
                        listener.onResume();
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        MediaErrorReporter.reportError(this, errorCode, errorMsg);
                    }

                    @Override
                    public void onProgress(long second, int progress) {
                        currentPosition = second;
                        listener.onProgress(second, progress, getExpireTime());
                    }

                    @Override
                    public void onFinished(long second) {
                        listener.onFinish();
                    }

                    @Override
                    public void onAutoPlayChanged(boolean autoPlay) {
                        listener.onAutoPlayChanged(autoPlay);
                    }

                    @Override
                    public void onReplay() {
                        listener.onInstalled();
                    }
                });
        return view;
    }

    /**
     * Only exceptions thrown while issuing the request are caught here; they are printed, and the
     * callback is then never called.
     */
    public void httpGet(String url, Map<String, String> headers, @BidMarker AdRequestHelper.HttpCallback listener) {
        try {
            AdRequestHelper.get(AdSdk.getContext(), url, headers, listener);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The params become a form body; an exception while building or issuing the request is
     * printed, and the callback is then never called.
     */
    public void postRequest(String url, Map<String, String> headers, Map<String, String> params, @BidMarker AdRequestHelper.HttpCallback listener) {
        try {
            FormBody body = AdRequestHelper.buildFormBody(params);
            AdRequestHelper.post(AdSdk.getContext(), url, headers, body, listener);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * GETs the web URL with this ad's headers and parses the body as ApiResponse2 JSON; a null
     * response or null data stops with no report, and a failed request does nothing.
     */
    private void requestRedirect(String webUrl) {
        httpGet(webUrl, getHeaders(), new AdRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(ResponseBody data) {
                try {
                    String responseStr = data.string();
                    ApiResponse2 redirectResponse = Util.Gson.fromJson(responseStr, ApiResponse2.class);
                    if (redirectResponse == null || redirectResponse.data == null) {
                        return;
                    }
                    ApiResponse2.ClickInfo clickInfo = redirectResponse.data;
                    // The click id is kept in fetchedUrl, and the report then uses the destination
                    // link instead of the URL that was fetched.
                    fetchedUrl = clickInfo.clickId;
                    behaviorListener.reportAppInfo(clickInfo.dstLink, "", getAppInfo());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {

            }
        });
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Fire-and-forget POST: the outcome only reaches the debug-mode branches of the callback, and
     * an exception while issuing the request is printed.
     */
    public void postWithTag(String url, final String tag, Map<String, String> headers, Map<String, String> params) {
        try {
            FormBody body = AdRequestHelper.buildFormBody(params);
            AdRequestHelper.post(AdSdk.getContext(), url, headers, body, new AdRequestHelper.HttpCallback() {
                @Override
                public void onFailure(int statusCode, String errorMsg) {
                    if (AdSdk.config.debug)
                        String.format("返回数据失败 事件Tag: %s Post方式 错误码: %d 错误信息: %s",
                                tag, statusCode, errorMsg);
                }

                @Override
                public void onSuccess(ResponseBody data) {
                    if (AdSdk.config.debug) String.format("返回数据成功 事件Tag: %s Post方式", tag);
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Same as postWithTag but as a GET, and an empty URL returns before any request is made.
     */
    public void getWithTag(String url, final String tag, Map<String, String> headers) {
        if (TextUtils.isEmpty(url)) return;
        try {
            AdRequestHelper.get(AdSdk.getContext(), url, headers, new AdRequestHelper.HttpCallback() {
                @Override
                public void onFailure(int statusCode, String errorMsg) {
                    if (AdSdk.config.debug)
                        String.format("Get 返回数据失败 事件Tag: %s Get方式 错误码: %d 错误信息: %s",
                                tag, statusCode, errorMsg);
                }

                @Override
                public void onSuccess(ResponseBody data) {
                    if (AdSdk.config.debug) String.format("返回数据成功 事件Tag: %s Get方式", tag);
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Call this before performClick or createVideoView: it sets the slot, strategy, request id and
     * data they read, and replaces the header map's contents with the given headers.
     */
    public void bindAdData(B nativeAd, T dataBean, AdRequest requestParams,
                           BidStrategy bridgeSlot, String requestId, Map<String, String> headers) {
        this.nativeAd = nativeAd;
        this.dataBean = dataBean;
        this.apiSlot = requestParams;
        this.bridgeSlot = bridgeSlot;
        this.requestId = requestId;
        this.headers.clear();
        this.headers.putAll(headers);
        // Put after putAll, so this user-agent overrides a caller's entry with the same key.
        this.headers.put("user-agent", DeviceInfo2.getUa());
    }
}
