/*
 * Adapts one bid item to a native ad interface. The getters read fields of dataBean.material, and
 * the event callbacks turn the tracker lists in dataBean.monitor into reporting requests. Every
 * tracker URL passes through signParam, which calls formatUrl. formatUrl runs encryptParam to fill
 * the timestamp, size, device, price and identifier macros, and for video material it also fills
 * the playback macros. Click URLs then get touch coordinates from decodeParam, and exposure URLs
 * go through wrapParam, which is signParam again. Each non-empty result goes to getWithTag with a
 * label and getHeaders(), and three progress flags carry state between progress callbacks.
 */
package ad.jumo.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.evveza.ad.R;
import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.util.ArrayList;
import java.util.List;

import app.ad2.BaseNativeAd;
import app.ad.sdk.core.partner.api.PriceUtil;
import app.bid.response.body.BidResponseBody;
import app.ad.response.monitor.SdkUrl;
import app.ad.response.monitor.TimedSdkUrl;
import app.sdk.ads.core.network.bid.response.body.item.BidItem;
import app.ad.response.track.TrackUrl;
import app.ad.sdk.core.util.AdUrlUtil;
import app.reader.constants.DeviceInfo2;
import app.ad.callback.AdStateListener;
import app.ad.callback.DownloadListener2;
import app.ad.callback.DownloadProgressListener;
import app.ad.callback.InstallListener;

/**
 * The item is read through the inherited dataBean. Methods that read it null-check each level
 * first, so an adapter with no item or no material returns an empty string, null or zero instead
 * of throwing.
 */
public class JumoAdAdapter extends BaseNativeAd<BidResponseBody, BidItem> {
    // 记录已经上报过的进度点
    private boolean progress25Reported = false;
    /**
     * Set the first time onProgress reaches 50. Nothing in this class clears it, so the 50 list is
     * sent at most once per adapter.
     */
    private boolean progress50Reported = false;
    /**
     * Same rule as the other flags, for the 75 mark.
     */
    private boolean progress75Reported = false;

    /**
     * Always runs encryptParam first, so every URL gets the shared macros. Only video material
     * (getMaterialType 2) also gets the playback macros. progress is taken as milliseconds and
     * written in whole seconds; duration is written unchanged. Through signParam these two are
     * currentPosition and getExpireTime().
     */
    @Override
    public String formatUrl(String url, long progress, long duration) {
        String newUrl = encryptParam(url);
        int version = getMaterialType();
        if (version != 2) {
            return newUrl;
        }

        // Integer division truncates: progress 12500 gives "12" and 999 gives "0".
        String tickTime = "" + (progress == 0 ? 0 : progress / 1000);

        // PROGRESS and VD both take the seconds value, and VIDEO_DURATION and VIDEO_TIME both take
        // duration. String.replace changes every occurrence, and a macro that is absent leaves the
        // URL as it is.
        return newUrl.replace("__LEMON__PROGRESS__", "" + tickTime)
                .replace("__LEMON__VIDEO_DURATION__", "" + duration)
                .replace("__LEMON__VD__", "" + tickTime)
                .replace("__LEMON__VIDEO_TIME__", "" + duration);
    }

    /**
     * Builds a new listener on each call. Only show, click, close and video end send anything,
     * each sending one tracker list. The listener reads dataBean when an event fires, not when it
     * is built, so it uses whatever item the adapter holds at that moment.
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
                // Any null in this chain means no requests at all. The same show list is sent
                // again from onVideoEnd with a different tag.
                if (dataBean != null && dataBean.monitor != null && dataBean.monitor.trackers != null
                        && dataBean.monitor.trackers.showTracks != null) {
                    for (TrackUrl item : dataBean.monitor.trackers.showTracks) {
                        // signParam turns an empty or null tracker URL into an empty string, which
                        // the next check skips, so a blank entry never reaches getWithTag.
                        String url = signParam(item.url);
                        if (TextUtils.isEmpty(url)) {
                            continue;
                        }
                        getWithTag(url, "onStartAppByPackageNameSuccess", getHeaders());
                    }
                }
            }

            @Override
            public void onClick() {
                // Click trackers go through signParam only, without the touch coordinate macros.
                // Those are filled only for clickSdkUrls in performClick, through decodeParam.
                if (dataBean != null && dataBean.monitor != null && dataBean.monitor.trackers != null
                        && dataBean.monitor.trackers.clickTracks != null) {
                    for (TrackUrl item : dataBean.monitor.trackers.clickTracks) {
                        String url = signParam(item.url);
                        if (TextUtils.isEmpty(url)) {
                            continue;
                        }
                        getWithTag(url, "onStartAppByPackageNameFail", getHeaders());
                    }
                }
            }

            @Override
            public void onSkip() {

            }

            @Override
            public void onClose() {
                // Sends the same clickTracks list as onClick under another tag, so a click
                // followed by a close requests each click tracker twice.
                if (dataBean != null && dataBean.monitor != null && dataBean.monitor.trackers != null
                        && dataBean.monitor.trackers.clickTracks != null) {
                    for (TrackUrl item : dataBean.monitor.trackers.clickTracks) {
                        String url = signParam(item.url);
                        if (TextUtils.isEmpty(url)) {
                            continue;
                        }
                        getWithTag(url, "onOpenAppBySchemeUrlFail", getHeaders());
                    }
                }
            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoEnd() {
                // Reuses showTracks. The videoFinishTracks list is sent from onFinish of the
                // listener built in getAdExtraInfo.
                if (dataBean != null && dataBean.monitor != null && dataBean.monitor.trackers != null
                        && dataBean.monitor.trackers.showTracks != null) {
                    for (TrackUrl item : dataBean.monitor.trackers.showTracks) {
                        String url = signParam(item.url);
                        if (TextUtils.isEmpty(url)) {
                            continue;
                        }
                        getWithTag(url, "onOpenAppBySchemeUrlSuccess", getHeaders());
                    }
                }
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
        };
    }

    /**
     * Only onStart has an effect: it sends startInstallTracks once per call, and the other install
     * events are ignored.
     */
    @Override
    public InstallListener getAdSizeInfo() {
        return new InstallListener() {
            @Override
            public void onStart() {
                if (dataBean != null && dataBean.monitor != null && dataBean.monitor.trackers != null
                        && dataBean.monitor.trackers.startInstallTracks != null) {
                    for (TrackUrl item : dataBean.monitor.trackers.startInstallTracks) {
                        String url = signParam(item.url);
                        if (TextUtils.isEmpty(url)) {
                            continue;
                        }

                        getWithTag(url, "onStartInstall", getHeaders());
                    }
                }
            }

            @Override
            public void onPrepared() {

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
     * Maps video events to tracker lists: play, pause, cancel, the progress quartiles and finish.
     * signParam fills the playback macros from currentPosition, so the URLs carry the position the
     * adapter holds at the time of the event, not arguments passed to these callbacks.
     */
    @Override
    public DownloadProgressListener getAdExtraInfo() {
        return new DownloadProgressListener() {
            @Override
            public void onPlay(boolean auto) {
                if (dataBean != null && dataBean.monitor != null && dataBean.monitor.trackers != null
                        && dataBean.monitor.trackers.videoPlayTracks != null) {
                    for (TrackUrl item : dataBean.monitor.trackers.videoPlayTracks) {
                        String url = signParam(item.url);
                        if (TextUtils.isEmpty(url)) {
                            continue;
                        }
                        getWithTag(url, "onVideoPlay", getHeaders());
                    }
                }
            }

            @Override
            public void onPause() {
                if (dataBean != null && dataBean.monitor != null && dataBean.monitor.trackers != null
                        && dataBean.monitor.trackers.videoPauseTracks != null) {
                    for (TrackUrl item : dataBean.monitor.trackers.videoPauseTracks) {
                        String url = signParam(item.url);
                        if (TextUtils.isEmpty(url)) {
                            continue;
                        }
                        getWithTag(url, "onVideoPause", getHeaders());
                    }
                }
            }

            @Override
            public void onResume() {

            }

            // This cancel event is the only place in the file that sends videoReplayTracks.
            @Override
            public void onCancel() {
                if (dataBean != null && dataBean.monitor != null && dataBean.monitor.trackers != null
                        && dataBean.monitor.trackers.videoReplayTracks != null) {
                    for (TrackUrl item : dataBean.monitor.trackers.videoReplayTracks) {
                        String url = signParam(item.url);
                        if (TextUtils.isEmpty(url)) {
                            continue;
                        }
                        getWithTag(url, "onVideoReplay", getHeaders());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {

            }

            // progress is compared with 25, 50 and 75, so it is read as a percentage; second and
            // duration are ignored. The else-if chain fires at most one mark per call. A first
            // call with 80 sends only the 25 list, and the 50 and 75 lists follow on the next two
            // calls that are still at or above those marks.
            @Override
            public void onProgress(long second, long progress, long duration) {
                if (dataBean != null && dataBean.monitor != null && dataBean.monitor.trackers != null) {
                    if (progress >= 25 && !progress25Reported) {
                        // The flag is set before the null check, so a missing list still counts as
                        // reported and is never retried. The early return also ends this call.
                        progress25Reported = true;
                        if (dataBean.monitor.trackers.progress25Tracks == null) {
                            return;
                        }
                        for (TrackUrl item : dataBean.monitor.trackers.progress25Tracks) {
                            String url = signParam(item.url);
                            if (TextUtils.isEmpty(url)) {
                                continue;
                            }
                            getWithTag(url, "onVideoProgress 25%", getHeaders());
                        }
                    } else if (progress >= 50 && !progress50Reported) {
                        // Reached only after the 25 flag is set, because the first branch wins
                        // whenever its condition holds.
                        progress50Reported = true;

                        if (dataBean.monitor.trackers.progress50Tracks == null) {
                            return;
                        }
                        for (TrackUrl item : dataBean.monitor.trackers.progress50Tracks) {
                            String url = signParam(item.url);
                            if (TextUtils.isEmpty(url)) {
                                continue;
                            }
                            getWithTag(url, "onVideoProgress 50%", getHeaders());
                        }
                    } else if (progress >= 75 && !progress75Reported) {
                        progress75Reported = true;
                        if (dataBean.monitor.trackers.progress75Tracks == null) {
                            return;
                        }
                        for (TrackUrl item : dataBean.monitor.trackers.progress75Tracks) {
                            String url = signParam(item.url);
                            if (TextUtils.isEmpty(url)) {
                                continue;
                            }
                            getWithTag(url, "onVideoProgress 75%", getHeaders());
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                if (dataBean != null && dataBean.monitor != null && dataBean.monitor.trackers != null
                        && dataBean.monitor.trackers.videoFinishTracks != null) {
                    for (TrackUrl item : dataBean.monitor.trackers.videoFinishTracks) {
                        String url = signParam(item.url);
                        if (TextUtils.isEmpty(url)) {
                            continue;
                        }
                        getWithTag(url, "onVideoFinish", getHeaders());
                    }
                }
            }

            @Override
            public void onRetry() {

            }

            @Override
            public void onDeleted() {

            }

            @Override
            public void onInstalled() {

            }

            @Override
            public void onStop() {

            }
        };
    }

    /**
     * The base class handles the click first. Afterwards each clickSdkUrls entry goes through
     * decodeParam, which is signParam plus the touch macros, and is sent with the ViewClick tag.
     */
    @Override
    public void performClick(Activity activity, int behavior, boolean downOnDirectView, boolean upOnDirectView) {
        super.performClick(activity, behavior, downOnDirectView, upOnDirectView);

        if (dataBean != null && dataBean.monitor != null && dataBean.monitor.clickSdkUrls != null) {
            for (SdkUrl item : dataBean.monitor.clickSdkUrls) {
                String wrap = decodeParam(item.url);
                if (TextUtils.isEmpty(wrap)) {
                    continue;
                }
                getWithTag(wrap, "ViewClick", getHeaders());
            }
        }
    }

    /**
     * Only download start and completion send trackers. Progress, prepare, cancel and error events
     * are ignored.
     */
    @Override
    public DownloadListener2 getAdTagInfo() {
        return new DownloadListener2() {
            @Override
            public void onStartDownload() {
                if (dataBean != null && dataBean.monitor != null && dataBean.monitor.trackers != null
                        && dataBean.monitor.trackers.startDownloadTracks != null) {
                    for (TrackUrl item : dataBean.monitor.trackers.startDownloadTracks) {
                        String url = signParam(item.url);
                        if (TextUtils.isEmpty(url)) {
                            continue;
                        }
                        getWithTag(url, "onStartDownload", getHeaders());
                    }
                }
            }

            @Override
            public void onProgress(int progress, long millis) {

            }

            @Override
            public void onPrepared() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onCompleted() {
                if (dataBean != null && dataBean.monitor != null && dataBean.monitor.trackers != null
                        && dataBean.monitor.trackers.completedTracks != null) {
                    for (TrackUrl item : dataBean.monitor.trackers.completedTracks) {
                        String url = signParam(item.url);
                        if (TextUtils.isEmpty(url)) {
                            continue;
                        }
                        getWithTag(url, "Download onCompleted", getHeaders());
                    }
                }
            }
        };
    }

    /**
     * Returns 0 with no item or material, or when isEmptyAd() is true. It returns 2 when videoUrl
     * is non-empty, and 1 otherwise. formatUrl checks for 2, so a video item without videoUrl gets
     * no playback macros.
     */
    @Override
    public int getMaterialType() {
        if (dataBean == null || dataBean.material == null || isEmptyAd()) {
            return 0;
        }

        if (!TextUtils.isEmpty(dataBean.material.videoUrl)) {
            return 2;
        }
        return 1;
    }

    @Override
    public int getMaterialSubType() {
        return 0;
    }

    /**
     * The empty string covers only a missing item or material. Otherwise the desc field is
     * returned as it is, including null.
     */
    @Override
    public String getDesc() {
        if (dataBean == null || dataBean.material == null) {
            return "";
        }

        return dataBean.material.desc;
    }

    /**
     * Same rule as getDesc: a missing item or material gives an empty string, otherwise the title
     * field is returned unchanged.
     */
    @Override
    public String getTitle() {
        if (dataBean == null || dataBean.material == null) {
            return "";
        }


        return dataBean.material.title;
    }

    @Override
    public String getAdText() {
        return null;
    }

    @Override
    public int getTemplateType() {
        return 0;
    }

    @Override
    public int getStyleType() {
        return 0;
    }

    /**
     * Always returns a new list, never null. Non-empty imageUrls entries come first in their
     * order, then the single imageUrl is appended. A value present in both appears twice:
     * imageUrls [a, b] with imageUrl b gives [a, b, b].
     */
    @Override
    public List<String> getImageUrls() {
        List<String> imageUrls = new ArrayList<>();
        if (dataBean == null || dataBean.material == null) {
            return imageUrls;
        }

        if (dataBean.material.imageUrls != null) {
            for (String url : dataBean.material.imageUrls) {
                if (!TextUtils.isEmpty(url)) {
                    imageUrls.add(url);
                }
            }
        }

        if (!TextUtils.isEmpty(dataBean.material.imageUrl)) {
            imageUrls.add(dataBean.material.imageUrl);
        }

        return imageUrls;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    /**
     * Takes the first imageUrls entry without the emptiness filter that getImageUrls applies, and
     * ignores imageUrl. A material with only imageUrl therefore has no cover.
     */
    @Override
    public String getCoverUrl() {
        if (dataBean == null || dataBean.material == null) {
            return null;
        }
        if (dataBean.material.imageUrls != null && dataBean.material.imageUrls.size() > 0) {
            return dataBean.material.imageUrls.get(0);
        }

        return null;
    }

    @Override
    public String getSlotId() {
        return null;
    }

    @Override
    public String getVideoUrl() {
        if (dataBean != null && dataBean.material != null) {
            return dataBean.material.videoUrl;
        }
        return null;
    }

    /**
     * Also feeds signParam, which passes it to formatUrl as duration, so the duration macros of
     * video trackers carry this value.
     */
    @Override
    public long getExpireTime() {
        if (dataBean != null && dataBean.material != null) {
            return dataBean.material.expireTime;
        }
        return 0;
    }

    @Override
    public String getOpenUrl() {
        if (dataBean == null || dataBean.material == null) {
            return "";
        }
        return dataBean.material.openUrl;
    }

    @Override
    public String getAdSource() {
        return null;
    }

    /**
     * price is also what encryptParam hands to PriceUtil for the PRICE macro; with no item that is
     * "0".
     */
    @Override
    public int getEcpm() {
        if (dataBean == null) {
            return 0;
        }
        return dataBean.price;
    }

    /**
     * Returns crequestId unchanged; the empty string appears only when there is no item.
     */
    @Override
    public String getId() {
        if (dataBean == null) {
            return "";
        }

        String message = "getId: " + dataBean.crequestId;
        return dataBean.crequestId;
    }

    @Override
    public int getShakeSensitivity() {
        return 0;
    }

    /**
     * Builds a fresh ApiAppInfo on each call from the material's app fields, with the fixed source
     * "jumo" and null as the last constructor argument. The introduce URL and apk size are set
     * after construction.
     */
    @Override
    public ApiAppInfo getAppInfo() {
        if (dataBean == null || dataBean.material == null) {
            return null;
        }
        ApiAppInfo appInfo = new ApiAppInfo(
                "jumo",
                dataBean.material.appName,
                dataBean.material.appPermissionUrl,
                dataBean.material.appPrivacyUrl,
                dataBean.material.appDeveloper,
                dataBean.material.appVersion,
                dataBean.material.appIconUrl,
                null
        );
        appInfo.setIntroduceUrl(dataBean.material.introduceUrl);
        appInfo.setApkSize(dataBean.material.apkSize);
        return appInfo;
    }

    @Override
    public String getWebUrl() {
        return null;
    }

    /**
     * A non-empty openUrl gives 11 whatever behaviorType holds. Otherwise behaviorType 1 gives 13
     * and any other value gives 10. 0 appears only when there is no item or material.
     */
    @Override
    public int getBehavior() {
        if (dataBean == null || dataBean.material == null) {
            return 0;
        }

        if (!TextUtils.isEmpty(dataBean.material.openUrl)) {
            return 11;
        }

        if (dataBean.material.behaviorType == 1) {
            return 13;
        }
        return 10;
    }

    @Override
    public String getAppDownloadUrl() {
        if (dataBean != null && dataBean.material != null) {
            return dataBean.material.appDownloadUrl;
        }
        return "";
    }

    @Override
    public void setPrice(int price) {
        super.setPrice(price);

    }

    @Override
    public void reportEvent(int price, int reason, String winAd) {

    }

    @Override
    public String getDeepLink() {
        return null;
    }

    @Override
    public String getFallbackUrl() {
        return null;
    }

    @Override
    public boolean isDirectRedirect() {
        return false;
    }

    @Override
    public int getTriggerMode() {
        return 0;
    }

    /**
     * The same fixed string as the source passed to ApiAppInfo in getAppInfo.
     */
    @Override
    public String getAdPackageName() {
        return "jumo";
    }

    @Override
    public String getExtra() {
        return "";
    }

    @Override
    public void onAdClose() {

    }

    @Override
    public boolean isExpired() {
        return false;
    }

    /**
     * createTime is inherited. The window is 1200 * 1000 = 1,200,000 ms, so an ad created 19
     * minutes ago is valid and one created 20 minutes ago or more is not. isExpired does not use
     * this and returns false.
     */
    @Override
    public boolean isValid() {
        if (System.currentTimeMillis() - createTime < 1200 * 1000) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getPlaceId() {
        return null;
    }

    @Override
    public String getAdTag() {
        return null;
    }

    @Override
    public int getSplashLogoResId() {
        return R.mipmap.yyad_logo_splash_jm;
    }

    @Override
    public int getLogoResId() {
        return R.mipmap.yyad_logo_com_jm;
    }

    @Override
    public int getIconResId() {
        return R.mipmap.yyad_icon_default;
    }

    /**
     * Width comes from sizeValue. A missing value gives 0, and so does a value Integer.parseInt
     * rejects, such as "320px", after its stack trace is printed.
     */
    @Override
    public int getMaterialWidth() {
        if (dataBean != null && dataBean.material != null && dataBean.material.sizeValue != null) {
            try {
                return Integer.parseInt(dataBean.material.sizeValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    @Override
    public int getAdType() {
        return 0;
    }

    /**
     * Height comes from sizeInfo, with the same rules as width: missing or unparsable gives 0.
     */
    @Override
    public int getMaterialHeight() {
        if (dataBean != null && dataBean.material != null && dataBean.material.sizeInfo != null) {
            try {
                return Integer.parseInt(dataBean.material.sizeInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    @Override
    public int getBookId() {
        return 0;
    }

    /**
     * The view is not used. Registering only sends the exposure URLs, each through wrapParam, so
     * registering twice reports exposure twice.
     */
    @Override
    public void registerViewForInteraction(View view) {

        if (dataBean != null && dataBean.monitor != null && dataBean.monitor.exposeSdkUrls != null) {
            for (TimedSdkUrl item : dataBean.monitor.exposeSdkUrls) {
                String wrap = wrapParam(item.url);
                if (TextUtils.isEmpty(wrap)) {
                    continue;
                }
                getWithTag(wrap, "ViewExposed", getHeaders());
            }
        }
    }

    /**
     * paramUrl must not be null, because replace is called on it at once. nowTime is read only
     * once, so the millisecond and second macros in one URL agree: nowTime 5432109 writes 5432109
     * and 5432.
     */
    @Override
    public String encryptParam(String paramUrl) {

        long nowTime = System.currentTimeMillis();

        paramUrl = paramUrl.replace("__LEMON__TIMESTAMP__", "" + nowTime);

        // Width and height come from getMaterialWidth and getMaterialHeight. Either is "0" when its
        // size value is missing or not a number.
        paramUrl = paramUrl.replace("__LEMON__WIDTH__", getMaterialWidth() + "")
                .replace("__LEMON__HEIGHT__", getMaterialHeight() + "")
                .replace("__LEMON__EVENT_TIME_START__", nowTime + "")
                .replace("__LEMON__EVENT_TIME_SECOND__", "" + (int) (nowTime / 1000))
                .replace("__LEMON__EVENT_TIME_END__", nowTime + "")
                .replace("__LEMON__TSS__", "" + (int) (nowTime / 1000));

        // String.replace throws NullPointerException on a null replacement, so these device values
        // and the encrypted price must be non-null strings.
        paramUrl = paramUrl.replace("__LEMON__IP__", DeviceInfo2.getIp())
                .replace("__LEMON__UA__", DeviceInfo2.getUserAgent())
                .replace("__LEMON__PRICE__", PriceUtil.encryptPriceWithDefaults(getEcpm() + ""));

        // imei
        String imei = DeviceInfo2.getImei();
        // Each identifier macro is replaced only when its value is non-empty; otherwise the
        // placeholder text stays in the URL. The MD5 variants are AdUrlUtil.md5 of the raw value.
        if (!TextUtils.isEmpty(imei)) {
            paramUrl = paramUrl.replace("__LEMON__IMEI__", imei);
            paramUrl = paramUrl.replace("__LEMON__IMEIMD5__", AdUrlUtil.md5(imei));
        }

        //OAID
        String oaid = DeviceInfo2.getOaid();
        if (!TextUtils.isEmpty(oaid)) {
            paramUrl = paramUrl.replace("__LEMON__OAID__", oaid);
        }

        //AndroidId
        String androidId = DeviceInfo2.getAndroidId();
        if (!TextUtils.isEmpty(androidId)) {
            paramUrl = paramUrl.replace("__LEMON__ANDROIDID__", androidId);
            paramUrl = paramUrl.replace("__LEMON__ANDROIDIDMD5__", AdUrlUtil.md5(androidId));
        }

        return paramUrl;
    }

    /**
     * Runs signParam first, so a click URL has every macro formatUrl fills. It then adds the touch
     * coordinates that touchListener holds at call time, and writes fixed -999 values to the other
     * click fields and 0 to the click area.
     */
    @Override
    public String decodeParam(String originUrl) {
        if (TextUtils.isEmpty(originUrl)) {
            return "";
        }

        originUrl = signParam(originUrl);

        // 填充点击坐标，其余点击字段上报 -999
        originUrl = originUrl.replace("__LEMON__C_DOWN_X__", touchListener.getDownX() + "")
                .replace("__LEMON__C_DOWN_Y__", touchListener.getDownY() + "")
                .replace("__LEMON__C_UP_X__", touchListener.getUpX() + "")
                .replace("__LEMON__C_UP_Y__", touchListener.getUpY() + "");
        originUrl = originUrl.replace("__LEMON__C_UP_TIME__", "-999")
                .replace("__LEMON__C_DOWN_OFFSET_X__", "-999")
                .replace("__LEMON__C_DOWN_OFFSET_Y__", "-999")
                .replace("__LEMON__C_UP_OFFSET_X__", "-999")
                .replace("__LEMON__C_UP_OFFSET_Y__", "-999")
                .replace("__LEMON__CLICKAREA__", "0")
                .replace("__LEMON__DOWN_X_ABS__", "-999")
                .replace("__LEMON__DOWN_Y_ABS__", "-999")
                .replace("__LEMON__UP_X_ABS__", "-999")
                .replace("__LEMON__UP_Y_ABS__", "-999");
        return originUrl;
    }

    /**
     * Entry point for every tracker URL in this class. Empty or null input becomes an empty
     * string, which the callers skip. currentPosition is inherited and is passed on as formatUrl's
     * progress, which formatUrl treats as milliseconds.
     */
    @Override
    public String signParam(String paramUrl) {
        if (TextUtils.isEmpty(paramUrl)) {
            return "";
        }

        return formatUrl(paramUrl, currentPosition, getExpireTime());
    }

    /**
     * position is ignored, so the result is exactly signParam(originUrl).
     */
    @Override
    public String formatParam(String originUrl, int position) {
        return signParam(originUrl);
    }

    /**
     * Same as signParam; registerViewForInteraction uses it for exposure URLs.
     */
    @Override
    public String wrapParam(String originUrl) {
        return signParam(originUrl);
    }
}
