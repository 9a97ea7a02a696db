/*
 * Wraps one parsed ad item (the inherited dataBean) as a BaseNativeAd, mapping its fields to the
 * getters and sending its tracking URLs on impression, click, video playback, download and
 * install. Each tracking URL is a template whose macros are filled by the chain buildEventUrl,
 * signParam, formatUrl, encryptParam, after which the event id is put in. getAdStyle,
 * getAdExtraInfo, getAdTagInfo and getAdSizeInfo each build a new anonymous listener per call, but
 * all of them read the same dataBean, and the playback listener shares the wrapper's
 * fiftyPercentReported flag. Many interface methods simply return fixed defaults.
 */
package app.ad.lenovo.model;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.evveza.ad.R;
import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.util.ArrayList;
import java.util.List;

import app.ad2.BaseNativeAd;
import app.ad.callback.AdStateListener;
import app.ad.callback.DownloadListener2;
import app.ad.callback.DownloadProgressListener;
import app.ad.callback.InstallListener;
import app.reader.constants.DeviceInfo2;

public class VideoAdWrapper extends BaseNativeAd<LenovoAdResponse, LenovoAdResponse.AdItem> {

    private boolean fiftyPercentReported; // 标记50%进度是否已上报

    @Override
    public int getMaterialSubType() {
        return 0;
    }

    @Override
    public String getPlaceId() {
        return null;
    }

    @Override
    public String getCoverUrl() {
        return null;
    }

    @Override
    public void onAdClose() {

    }

    @Override
    public int getShakeSensitivity() {
        return 0;
    }

    @Override
    public int getTriggerMode() {
        return 0;
    }

    @Override
    public int getStyleType() {
        return 0;
    }

    @Override
    public void reportEvent(int price, int reason, String winAd) {

    }

    /**
     * Valid for 10 minutes after createTime: 10 * 60 * 1000 = 600000 ms, so an ad created 540000
     * ms ago is still valid and one created 600000 ms ago is not.
     */
    @Override
    public boolean isValid() {
        long current = System.currentTimeMillis();
        return current - createTime < 10 * 60 * 1000;
    }

    @Override
    public int getTemplateType() {
        return 0;
    }

    @Override
    public String getSlotId() {
        return null;
    }

    @Override
    public int getAdType() {
        return 0;
    }

    @Override
    public String getAdTag() {
        return null;
    }

    @Override
    public ApiAppInfo getAppInfo() {
        return null;
    }

    @Override
    public String getAdSource() {
        return null;
    }

    @Override
    public String getRequestId() {
        return null;
    }

    @Override
    public String getExtra() {
        return "";
    }

    @Override
    public int getBookId() {
        return 0;
    }

    @Override
    public boolean isExpired() {
        return false;
    }

    @Override
    public int getIconResId() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int getLogoResId() {
        return R.mipmap.yyad_logo_com_lenovo;
    }

    @Override
    public int getMaterialHeight() {
        // Only image material (type 1) with at least one image reports a size; this returns the
        // first image's height, and getMaterialWidth returns its width.
        if (getMaterialType() == 1 && dataBean.images != null && dataBean.images.size() > 0) {
            return dataBean.images.get(0).height;
        }
        return 0;
    }

    @Override
    public int getSplashLogoResId() {
        return R.mipmap.yyad_logo_splash_lenovo;
    }

    @Override
    public int getMaterialWidth() {
        if (getMaterialType() == 1 && dataBean.images != null && dataBean.images.size() > 0) {
            return dataBean.images.get(0).width;
        }
        return 0;
    }

    @Override
    public String getDeepLink() {
        return null;
    }

    @Override
    public String getFallbackUrl() {
        return null;
    }

    /**
     * Fills the template using the inherited currentPosition and getExpireTime(); formatUrl
     * derives the time macros from the position only.
     */
    @Override
    public String signParam(String url) {
        return formatUrl(url, currentPosition, getExpireTime());
    }

    /**
     * Impression URLs here and click URLs in decodeParam are both filled with event id "0".
     */
    @Override
    public String wrapParam(String url) {
        return buildEventUrl(url, "0");
    }

    @Override
    public String decodeParam(String url) {
        return buildEventUrl(url, "0");
    }

    @Override
    public String formatParam(String url, int action) {
        return null;
    }

    @Override
    public void setPrice(int price) {
        super.setPrice(price);
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public String getDesc() {
        return dataBean == null ? "" : dataBean.content;
    }

    /**
     * The price is cast to int, and 0 is returned while there is no dataBean; the same value fills
     * the __PRICE__ macro.
     */
    @Override
    public int getEcpm() {
        return dataBean == null ? 0 : (int) dataBean.price;
    }

    /**
     * The item's duration, which encryptParam also writes into __VIDEO_TIME__.
     */
    @Override
    public long getExpireTime() {
        return dataBean == null ? 0 : dataBean.duration;
    }

    @Override
    public String getIconUrl() {
        return dataBean == null ? "" : dataBean.icon;
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    /**
     * Always returns a new list, never null; null entries and entries with an empty url are
     * skipped, so the list can be shorter than images.
     */
    @Override
    public List<String> getImageUrls() {
        if (dataBean == null || dataBean.images == null || dataBean.images.size() <= 0) {
            return new ArrayList<>();
        }
        List<String> urlList = new ArrayList<>();
        for (int i = 0; i < dataBean.images.size(); ++i) {
            LenovoAdResponse.ImageInfo info = dataBean.images.get(i);
            if (info != null && !TextUtils.isEmpty(info.url)) {
                urlList.add(info.url);
            }
        }
        return urlList;
    }

    @Override
    public String getVideoUrl() {
        return dataBean == null ? null : dataBean.videoUrl;
    }

    /**
     * 0 means no material (no dataBean, or isEmptyAd()); 2 requires clickType 4 and a non-empty
     * videoUrl; anything else is 1. Because of this, a video ad reports 0 for both material width
     * and height.
     */
    @Override
    public int getMaterialType() {
        if (dataBean == null || isEmptyAd()) {
            return 0;
        }
        if (dataBean.clickType == 4 && !TextUtils.isEmpty(dataBean.videoUrl)) {
            return 2;
        }
        return 1;
    }

    @Override
    public String getOpenUrl() {
        return dataBean == null ? "" : dataBean.deeplink;
    }

    @Override
    public String getTitle() {
        return dataBean == null ? "" : dataBean.title;
    }

    /**
     * interactType 2 or 3 maps to 13, and every other value, including unset, maps to 10.
     */
    @Override
    public int getBehavior() {
        if (dataBean == null) {
            return 0;
        }
        int type;
        if (dataBean.interactType == 2 || dataBean.interactType == 3) {
            type = 13;
        } else {
            type = 10;
        }
        return type;
    }

    @Override
    public String getWebUrl() {
        return dataBean == null ? "" : dataBean.clickUrl;
    }

    /**
     * When true, getClickUrls ignores the given track list and uses only conversionLink.
     */
    @Override
    public boolean isDirectRedirect() {
        return dataBean == null ? false : dataBean.gdt == 1;
    }

    @Override
    public String getAppDownloadUrl() {
        return dataBean == null ? "" : dataBean.clickUrl;
    }

    /**
     * Each impression track is filled with event "0" and sent under tag "ViewExposed"; templates
     * that come out empty are skipped. Nothing here stops a repeated call from sending them again.
     */
    @Override
    public void registerViewForInteraction(View view) {
        if (dataBean == null || dataBean.impressionTracks == null) {
            return;
        }
        for (String url: dataBean.impressionTracks) {
            String json = wrapParam(url);
            if (TextUtils.isEmpty(json)) {
                continue;
            }
            getWithTag(json, "ViewExposed", getHeaders());
        }
    }

    @Override
    public void performClick(Activity activity, int action, boolean ignore, boolean force) {
        // The base click handling runs first, and the click tracks are sent afterwards even when
        // there is no dataBean to send.
        super.performClick(activity, action, ignore, force);
        if (dataBean == null || dataBean.clickTracks == null) {
            return;
        }
        for (String url: dataBean.clickTracks) {
            String json = decodeParam(url);
            if (TextUtils.isEmpty(json)) {
                continue;
            }
            getWithTag(json, "ViewClick", getHeaders());
        }
    }

    @Override
    public String getAdPackageName() {
        return "lx";
    }

    /**
     * Picks the URLs for the download and install callbacks. A direct-redirect ad gives a list
     * holding at most conversionLink; otherwise a non-empty urlList is returned as is, and an
     * empty or null one falls back to downloadLink. The callers return early on a null list before
     * calling this, so in practice the downloadLink fallback is reached only with an empty list.
     */
    private List<String> getClickUrls(ArrayList<String> urlList) {
        if (dataBean == null) {
            return new ArrayList<>();
        }
        if (isDirectRedirect()) {
            List<String> urls = new ArrayList<>();
            if (dataBean.conversionLink != null)
                urls.add(dataBean.conversionLink);
            return urls;
        }
        if (urlList != null && !urlList.isEmpty()) {
            return urlList;
        }
        List<String> urls = new ArrayList<>();
        if (dataBean.downloadLink != null)
            urls.add(dataBean.downloadLink);
        return urls;
    }

    /**
     * Only the video start and video end callbacks send anything; the remaining callbacks do
     * nothing.
     */
    @Override
    public AdStateListener getAdStyle() {
        return new AdStateListener() {
            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }

            @Override
            public void onShow() {

            }

            @Override
            public void onClick() {

            }

            @Override
            public void onDownloadStart() {

            }

            @Override
            public void onDownloadFinish() {

            }

            @Override
            public void onInstallFinish() {

            }

            @Override
            public void onClose() {

            }

            @Override
            public void onSkip() {

            }

            // The dpClickTracks go out under tag "deepLinkClick" and the dpUpTracks at video end
            // under "onAppInstallByScheme", all filled with event "0".
            @Override
            public void onVideoStart() {
                if (dataBean != null && dataBean.dpClickTracks != null) {
                    for (String url : dataBean.dpClickTracks) {
                        String clickUrl = buildEventUrl(url, "0");
                        if (TextUtils.isEmpty(clickUrl)) {
                            continue;
                        }
                        getWithTag(clickUrl, "deepLinkClick", getHeaders());
                    }
                }
            }

            @Override
            public void onVideoEnd() {
                if (dataBean != null && dataBean.dpUpTracks != null) {
                    for (String url : dataBean.dpUpTracks) {
                        String clickUrl = buildEventUrl(url, "0");
                        if (TextUtils.isEmpty(clickUrl)) {
                            continue;
                        }
                        getWithTag(clickUrl, "onAppInstallByScheme", getHeaders());
                    }
                }
            }
        };
    }

    /**
     * Playback events go through reportEvent, which fills dataBean.videoLink with the action id:
     * "1" for a manual play, "2" for an auto play, "4" at the halfway check, "3" on finish, and
     * "0" on pause or cancel.
     */
    @Override
    public DownloadProgressListener getAdExtraInfo() {
        return new DownloadProgressListener() {
            @Override
            public void onPlay(boolean auto) {
                String action = "1";
                if (auto) {
                    action = "2";
                }
                reportEvent(action, "onPlay");
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(long whole, long currentPosition, long percent) {
                // The check uses the currentPosition argument, which hides the inherited field,
                // and compares it with 50. The flag is set before the report, so event "4" is sent
                // at most once per wrapper even if reportEvent returns early; nothing in this code
                // clears the flag.
                if (currentPosition >= 50 && !isFiftyPercentReported(VideoAdWrapper.this)) {
                    setFiftyPercentReported(VideoAdWrapper.this, true);
                    reportEvent("4", "onProgress 50%");
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {

            }

            @Override
            public void onInstalled() {

            }

            @Override
            public void onRetry() {

            }

            @Override
            public void onDeleted() {

            }

            // A cancel is reported like a pause, with action "0", under the tag "onReplay".
            @Override
            public void onCancel() {
                reportEvent("0", "onReplay");
            }

            @Override
            public void onResume() {

            }

            @Override
            public void onPause() {
                reportEvent("0", "onPause");
            }

            @Override
            public void onFinish() {
                reportEvent("3", "onFinish");
            }
        };
    }

    /**
     * Download start sends event "5" under "onStartDownload" and completion sends event "7" under
     * "onDownloadCompleted", both built from downloadCompleteTracks passed through getClickUrls.
     */
    @Override
    public DownloadListener2 getAdTagInfo() {
        return new DownloadListener2() {
            @Override
            public void onStartDownload() {
                if (dataBean != null && dataBean.downloadCompleteTracks != null) {
                    for (String urlParam : getClickUrls(dataBean.downloadCompleteTracks)) {
                        String clickUrl = buildEventUrl(urlParam, "5");
                        if (TextUtils.isEmpty(clickUrl)) {
                            continue;
                        }
                        getWithTag(clickUrl, "onStartDownload", getHeaders());
                    }
                }
            }

            @Override
            public void onPrepared() {

            }

            @Override
            public void onProgress(int percent, long totalSize) {

            }

            @Override
            public void onCompleted() {
                if (dataBean != null && dataBean.downloadCompleteTracks != null) {
                    for (String urlParam : getClickUrls(dataBean.downloadCompleteTracks)) {
                        String clickUrl = buildEventUrl(urlParam, "7");
                        if (TextUtils.isEmpty(clickUrl)) {
                            continue;
                        }
                        getWithTag(clickUrl, "onDownloadCompleted", getHeaders());
                    }
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(int errorCode, String extraInfo) {

            }
        };
    }

    /**
     * Only install start sends anything: event "6" over installTracks, passed through
     * getClickUrls, under "onStartInstall".
     */
    @Override
    public InstallListener getAdSizeInfo() {
        return new InstallListener() {
            @Override
            public void onPrepared() {
            }

            @Override
            public void onStart() {
                if (dataBean != null && dataBean.installTracks != null) {
                    for (String urlParam : getClickUrls(dataBean.installTracks)) {
                        String clickUrl = buildEventUrl(urlParam, "6");
                        if (TextUtils.isEmpty(clickUrl)) {
                            continue;
                        }
                        getWithTag(clickUrl, "onStartInstall", getHeaders());
                    }
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onInstallEnd() {
            }
        };
    }

    /**
     * url must be non-null, and buildEventUrl returns early on an empty url before reaching here.
     * Both event-time macros get the same millisecond timestamp, and the offsets come from the
     * touch-down point, truncated to int, or 0 when there is no touchListener.
     */
    @Override
    public String encryptParam(String url) {
        long movement = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder();
        builder.append(movement);
        // The down and up coordinates are always sent as -999. A null fetchedUrl is concatenated
        // as the text "null".
        url = url.replace("__DEVICE_ID__", DeviceInfo2.getDeviceId())
                .replace("__EVENT_TIME__", builder.toString())
                .replace("__EVENT_TIME_END__", builder.toString())
                .replace("__OFFSET_X__", (touchListener == null ? 0 : (int) touchListener.getDownX()) + "")
                .replace("__OFFSET_Y__", (touchListener == null ? 0 : (int) touchListener.getDownY()) + "")
                .replace("__VIDEO_TIME__", getExpireTime() + "")
                .replace("__PRICE__", getEcpm() + "")
                .replace("__DOWN_X__", "-999")
                .replace("__DOWN_Y__", "-999")
                .replace("__UP_X__", "-999")
                .replace("__UP_Y__", "-999")
                .replace("__CLICK_ID__", fetchedUrl + "");
        return url;
    }

    /**
     * Returns "" for an empty or null template, which the callers treat as a signal to skip
     * sending. Otherwise every macro is filled first, and then both __EVENT__ and __ACTION_ID__
     * receive the same eventId.
     */
    public String buildEventUrl(String url, String eventId) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        url = signParam(url).replace("__EVENT__", eventId)
                .replace("__ACTION_ID__", eventId);
        return url;
    }

    /**
     * The duration parameter is not read. __VIDEO_DURATION__ and __START_TIME__ both get the
     * position in whole seconds, while __PROGRESS__ gets the raw position; for example, 15300
     * gives 15 and 15300.
     */
    @Override
    public String formatUrl(String url, long currentPosition, long duration) {
        long progress = currentPosition;
        if (currentPosition != 0) {
            progress = currentPosition / 1000;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(progress);
        StringBuilder progressBuilder = new StringBuilder();
        progressBuilder.append(currentPosition);
        // encryptParam runs before the time macros here, and before the event macros in
        // buildEventUrl.
        url = encryptParam(url)
                .replace("__VIDEO_DURATION__", builder.toString())
                .replace("__START_TIME__", builder.toString())
                .replace("__PROGRESS__", progressBuilder.toString());
        return url;
    }

    /**
     * A null dataBean or an empty videoLink sends nothing. This overload is separate from the
     * no-op reportEvent(int, int, String).
     */
    public void reportEvent(String actionId, String tag) {
        if (dataBean == null) {
            return;
        }
        // 上报视频播放事件
        String url = buildEventUrl(dataBean.videoLink, actionId);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        getWithTag(url, tag, getHeaders());
    }

    /**
     * Static access to the private getClickUrls, taking raw list types.
     */
    public static List getSpecialTracks(VideoAdWrapper wrapper, ArrayList arrayList) {
        return wrapper.getClickUrls(arrayList);
    }

    /**
     * Static accessors for the halfway flag, which the playback listener reads and sets through
     * the enclosing instance.
     */
    public static boolean isFiftyPercentReported(VideoAdWrapper vAdWrapper) {
        return vAdWrapper.fiftyPercentReported;
    }

    /**
     * Returns the value just stored, not the previous one.
     */
    public static boolean setFiftyPercentReported(VideoAdWrapper videoAdWrapper, boolean reported) {
        videoAdWrapper.fiftyPercentReported = reported;
        return reported;
    }
}
