/*
 * Adapts one bid response item to the BaseNativeAd contract. The item is a FeedAdResult.KdxfAdData
 * held in dataBean, with its parent FeedAdResult in nativeAd. Accessors mostly read dataBean
 * fields directly, and return null, 0 or empty values where the item has no matching field. The
 * real work is event reporting: the listeners from getAdStyle and getAdExtraInfo, plus setPrice,
 * reportEvent, performClick and registerViewForInteraction, each pick a URL list from
 * dataBean.tracking, run every URL through signParam and fire it with getWithTag under a fixed
 * tag. signParam reads touchListener and device identifiers at call time, so the values filled in
 * depend on when the event fires.
 */
package app.ad.bridge.feed;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.evveza.ad.R;
import com.evveza.common.YYLog;
import com.evveza.common.cache.DeviceCache;
import com.evveza.common.util.Util;
import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.ad.callback.AdStateListener;
import app.ad.callback.DownloadListener2;
import app.ad.callback.DownloadProgressListener;
import app.ad.callback.InstallListener;
import app.ad2.BaseNativeAd;
import app.ads.loader.AdRequest;
import app.ad.core.AppContext;
import ad.response.BidStrategy;

public class KdxfNativeAd extends BaseNativeAd<FeedAdResult, FeedAdResult.KdxfAdData> {

    /**
     * AES key for encryptPrice. Its getBytes result under the default charset is the raw key, so
     * its byte length must be 16, 24 or 32; otherwise cipher.init throws and encryptPrice falls
     * back to "0".
     */
    private static final String encryptKey = "REPLACE_WITH_KEY";
    /**
     * 是否已上报25%播放进度
     */
    private boolean firstQuartileSent = false;
    /**
     * 是否已上报50%播放进度
     */
    private boolean midPointSent = false;
    /**
     * 是否已上报75%播放进度
     */
    private boolean thirdQuartileSent = false;

    /**
     * Encrypts the price text with AES/ECB/PKCS5Padding, then Base64-encodes it URL-safe with no
     * line wrapping so it can be placed in a query string. Any failure is printed and yields the
     * literal "0", so the caller always gets a non-null string. Example: a 5-byte text such as
     * "12.34" pads to one 16-byte block, which encodes to 24 characters including the trailing
     * padding.
     */
    private String encryptPrice(String price) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            SecretKeySpec keySpec = new SecretKeySpec(encryptKey.getBytes(), "AES");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            byte[] cipherText = cipher.doFinal(price.getBytes());
            return Base64.encodeToString(cipherText, Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    public void bindAdData(FeedAdResult nativeAd, FeedAdResult.KdxfAdData dataBean, AdRequest apiSlot, BidStrategy bridgeSlot, String requestId, Map<String, String> headers) {
        super.bindAdData(nativeAd, dataBean, apiSlot, bridgeSlot, requestId, headers);
    }

    @Override
    public String getSlotId() {
        return null;
    }

    @Override
    public String getAdPackageName() {
        return "kdxf";
    }

    /**
     * Uses the video block's rank when adInfo has a non-empty videoUrl, otherwise the image's
     * rank. getMaterialHeight makes the same video-first choice with slotType, so width and height
     * always come from the same material.
     */
    @Override
    public int getMaterialWidth() {
        if (dataBean == null) {
            return 0;
        }
        if (dataBean.adInfo != null && !TextUtils.isEmpty(dataBean.adInfo.videoUrl)) {
            return dataBean.adInfo.rank;
        } else if (dataBean.image != null) {
            return dataBean.image.rank;
        }
        return 0;
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public String getPlaceId() {
        return null;
    }

    @Override
    public String getAppDownloadUrl() {
        if (dataBean != null) {
            return dataBean.appDownloadUrl;
        }
        return null;
    }

    @Override
    public ApiAppInfo getAppInfo() {
        if (dataBean == null) {
            return null;
        }
        // A new ApiAppInfo with an empty map is built on every call, so changes made to a returned
        // object never reach the next caller.
        ApiAppInfo appInfo = new ApiAppInfo("kdxf", dataBean.appName, dataBean.appVersion, dataBean.packageName, dataBean.developer, dataBean.permissionUrl, dataBean.privacyUrl, new HashMap<>());
        appInfo.setIntroduceUrl(dataBean.introduceUrl);
        // apkSizeMb is scaled by 1024 twice and the long cast truncates toward zero, e.g. 12.5
        // gives 13,107,200.
        appInfo.setApkSize((long) (dataBean.apkSizeMb * 1024d * 1024D));
        return appInfo;
    }

    @Override
    public AdStateListener getAdStyle() {
        // Every call returns a new listener bound to this instance's dataBean. Each reporting
        // callback follows the same steps: skip a missing dataBean, tracking block, or null or
        // empty list; fill the event's own macro; sign the URL; fire it under the tag.
        return new AdStateListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoEnd() {
                if (dataBean != null && dataBean.tracking != null) {
                    List<String> urls = dataBean.tracking.installSchemeUrls;
                    if (urls != null && !urls.isEmpty()) {
                        for (String url : urls) {
                            // __TIMESTAMP__ is filled here in milliseconds before signParam runs,
                            // so signParam's seconds value never reaches these URLs. The same
                            // holds in onClose, onDownloadFinish and onRenderFail.
                            url = url.replace("__TIMESTAMP__", System.currentTimeMillis() + "");
                            String reportUrl = signParam(url);
                            getWithTag(reportUrl, "onAppInstallByScheme", getHeaders());
                        }
                    }
                }
            }

            @Override
            public void onClick() {

            }

            @Override
            public void onSkip() {
                if (dataBean != null && dataBean.tracking != null) {
                    // wechatAppletUrls serves two callbacks: this one sets __MP_RESULT__ to
                    // MP_RESULT=1 with a success tag, and onInstallFinish sets MP_RESULT=0 with a
                    // fail tag.
                    List<String> urls = dataBean.tracking.wechatAppletUrls;
                    if (urls != null && !urls.isEmpty()) {
                        for (String url : urls) {
                            url = url.replace("__MP_RESULT__", "MP_RESULT=1");
                            String reportUrl = signParam(url);
                            getWithTag(reportUrl, "onOpenWeChatAppletSuccess", getHeaders());
                        }
                    }
                }
            }

            @Override
            public void onClose() {
                if (dataBean != null && dataBean.tracking != null) {
                    // Reports uninstallSchemeUrls, with the same millisecond timestamp fill as
                    // onVideoEnd.
                    List<String> urls = dataBean.tracking.uninstallSchemeUrls;
                    if (urls != null && !urls.isEmpty()) {
                        for (String url : urls) {
                            url = url.replace("__TIMESTAMP__", System.currentTimeMillis() + "");
                            String reportUrl = signParam(url);
                            getWithTag(reportUrl, "onAppUninstallByScheme", getHeaders());
                        }
                    }
                }
            }

            @Override
            public void onDownloadStart() {
            }

            @Override
            public void onDownloadFinish() {
                if (dataBean != null && dataBean.tracking != null) {
                    // Reports invokeSuccessUrls. onRenderFail reports the matching invokeFailUrls.
                    List<String> urls = dataBean.tracking.invokeSuccessUrls;
                    if (urls != null && !urls.isEmpty()) {
                        for (String url : urls) {
                            url = url.replace("__TIMESTAMP__", System.currentTimeMillis() + "");
                            String reportUrl = signParam(url);
                            getWithTag(reportUrl, "onInvokeAppSuccessByScheme", getHeaders());
                        }
                    }
                }
            }

            @Override
            public void onInstallFinish() {
                if (dataBean != null && dataBean.tracking != null) {
                    List<String> urls = dataBean.tracking.wechatAppletUrls;
                    if (urls != null && !urls.isEmpty()) {
                        for (String url : urls) {
                            url = url.replace("__MP_RESULT__", "MP_RESULT=0");
                            String reportUrl = signParam(url);
                            getWithTag(reportUrl, "onOpenWeChatAppletFail", getHeaders());
                        }
                    }
                }
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {
                if (dataBean != null && dataBean.tracking != null) {
                    // Render failure sends the invokeFailUrls list under the
                    // onInvokeAppFailByScheme tag.
                    List<String> urls = dataBean.tracking.invokeFailUrls;
                    if (urls != null && !urls.isEmpty()) {
                        for (String url : urls) {
                            url = url.replace("__TIMESTAMP__", System.currentTimeMillis() + "");
                            String reportUrl = signParam(url);
                            getWithTag(reportUrl, "onInvokeAppFailByScheme", getHeaders());
                        }
                    }
                }
            }
        };
    }

    @Override
    public DownloadListener2 getAdTagInfo() {
        // All callbacks of this listener are empty, so no download event triggers any tracking
        // request.
        return new DownloadListener2() {
            @Override
            public void onStartDownload() {

            }

            @Override
            public void onPrepared() {

            }

            @Override
            public void onProgress(int progress, long millis) {

            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onCancel() {

            }
        };
    }

    @Override
    public InstallListener getAdSizeInfo() {
        // All callbacks of this listener are empty as well, so install events send no reports.
        return new InstallListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onPrepared() {

            }

            @Override
            public void onInstallEnd() {

            }

            @Override
            public void onCancel() {

            }
        };
    }

    @Override
    public DownloadProgressListener getAdExtraInfo() {
        // These callbacks check only for a null list; an empty list just loops zero times. No
        // event-specific macro is filled before signParam.
        return new DownloadProgressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onInstalled() {

            }

            @Override
            public void onPlay(boolean auto) {
                // playUrls are sent the same way whatever the auto flag is.
                if (dataBean != null && dataBean.tracking != null && dataBean.tracking.playUrls != null) {
                    for (String url : dataBean.tracking.playUrls) {
                        url = signParam(url);
                        getWithTag(url, "onPlay", getHeaders());
                    }
                }
            }

            @Override
            public void onRetry() {

            }

            @Override
            public void onPause() {
                if (dataBean != null && dataBean.tracking != null && dataBean.tracking.pauseUrls != null) {
                    for (String url : dataBean.tracking.pauseUrls) {
                        url = signParam(url);
                        getWithTag(url, "onPause", getHeaders());
                    }
                }
            }

            @Override
            public void onResume() {
                if (dataBean != null && dataBean.tracking != null && dataBean.tracking.resumeUrls != null) {
                    for (String url : dataBean.tracking.resumeUrls) {
                        url = signParam(url);
                        getWithTag(url, "onResume", getHeaders());
                    }
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFinish() {
                if (dataBean != null && dataBean.tracking != null && dataBean.tracking.finishUrls != null) {
                    for (String url : dataBean.tracking.finishUrls) {
                        url = signParam(url);
                        getWithTag(url, "onFinish", getHeaders());
                    }
                }
            }

            // progress is compared as a percentage against 25, 50 and 75; second and duration are
            // not read. The else-if chain sends at most one quartile per call. For example, a
            // first call with progress 80 sends only the 25% report, and the 50% and 75% reports
            // go out on the next two calls that still see at least 50 and 75.
            @Override
            public void onProgress(long second, long progress, long duration) {
                // 判断视频进度
                if (progress >= 25 && !firstQuartileSent) {
                    firstQuartileSent = true;
                    // 首四分一
                    if (dataBean != null && dataBean.tracking != null) {
                        List<String> urls = dataBean.tracking.firstQuartileUrls;
                        if (urls != null) {
                            for (String url : urls) {
                                url = signParam(url);
                                getWithTag(url, "firstQuartileUrlReport", getHeaders());
                            }
                        }
                    }
                } else if (progress >= 50 && !midPointSent) {
                    midPointSent = true;
                    // 播放至中点
                    if (dataBean != null && dataBean.tracking != null) {
                        List<String> urls = dataBean.tracking.midPointUrls;
                        if (urls != null) {
                            for (String url : urls) {
                                url = signParam(url);
                                getWithTag(url, "midPointUrlReport", getHeaders());
                            }
                        }
                    }
                } else if (progress >= 75 && !thirdQuartileSent) {
                    thirdQuartileSent = true;
                    // 播放至四分之三
                    if (dataBean != null && dataBean.tracking != null) {
                        List<String> urls = dataBean.tracking.thirdQuartileUrls;
                        if (urls != null) {
                            for (String url : urls) {
                                url = signParam(url);
                                getWithTag(url, "thirdQuartileUrlReport", getHeaders());
                            }
                        }
                    }
                }
            }

            @Override
            public void onDeleted() {

            }

            @Override
            public void onError(int code, String message) {

            }
        };
    }

    /**
     * A non-empty openUrl takes priority over interactionType. Otherwise interactionType 2, 3 and
     * 9 map to 10, 13 and 14, and any other value or a missing dataBean gives 0. Example: empty
     * openUrl with interactionType 9 returns 14.
     */
    @Override
    public int getBehavior() {
        if (dataBean == null) {
            return 0;
        }
        if (!TextUtils.isEmpty(dataBean.openUrl)) {
            return 11;
        }
        int interactionType = dataBean.interactionType;
        if (interactionType == 2) {
            return 10;
        }
        if (interactionType == 3) {
            return 13;
        }
        if (interactionType == 9) {
            return 14;
        }
        return 0;
    }

    @Override
    public int getStyleType() {
        return 0;
    }

    @Override
    public String getAdTag() {
        return null;
    }

    @Override
    public int getTemplateType() {
        return 0;
    }

    @Override
    public String getDesc() {
        // Gives "" only when dataBean is absent; a null desc is returned as null.
        return dataBean != null ? dataBean.desc : "";
    }

    @Override
    public int getEcpm() {
        if (dataBean == null) {
            return 0;
        }
        // A fractional ecpm is scaled by 100 and truncated, e.g. 12.345 becomes 1234.
        // registerViewForInteraction divides by 100.0 to get 12.34, so digits past the second
        // decimal never reach the exposure price.
        return (int) (dataBean.ecpm * 100);
    }

    @Override
    public String getIconUrl() {
        // Returns null when either dataBean or its icon is missing.
        return dataBean != null && dataBean.icon != null ? dataBean.icon.url : null;
    }

    @Override
    public String getId() {
        // The id comes from the parent nativeAd, not from dataBean.
        return nativeAd == null ? "" : nativeAd.id;
    }

    @Override
    public List<String> getImageUrls() {
        // The list is never null and holds at most the single image url, which may itself be null.
        List<String> images = new ArrayList<>();
        if (dataBean != null && dataBean.image != null) {
            images.add(dataBean.image.url);
        }
        return images;
    }

    @Override
    public String getAdSource() {
        return null;
    }

    @Override
    public String getFallbackUrl() {
        if (dataBean != null) {
            return dataBean.fallbackUrl;
        }
        return null;
    }

    @Override
    public String getDeepLink() {
        if (dataBean != null) {
            return dataBean.deepLink;
        }
        return null;
    }

    @Override
    public int getMaterialType() {
        // Returns 0 when isEmptyAd reports true; otherwise 2 when getVideoUrl is non-empty and 1
        // when it is not.
        if (isEmptyAd()) {
            return 0;
        } else {
            return !TextUtils.isEmpty(getVideoUrl()) ? 2 : 1;
        }
    }

    @Override
    public int getMaterialSubType() {
        return 0;
    }

    @Override
    public String formatParam(String url, int progress) {
        return null;
    }

    @Override
    public String getCoverUrl() {
        return null;
    }

    @Override
    public String getVideoUrl() {
        if (dataBean != null && dataBean.adInfo != null) {
            return dataBean.adInfo.videoUrl;
        }
        return null;
    }

    @Override
    public int getAdType() {
        return 0;
    }

    @Override
    public int getMaterialHeight() {
        if (dataBean == null) {
            return 0;
        }
        // Mirrors getMaterialWidth, taking slotType from whichever material that method would use.
        if (dataBean.adInfo != null && !TextUtils.isEmpty(dataBean.adInfo.videoUrl)) {
            return dataBean.adInfo.slotType;
        } else if (dataBean.image != null) {
            return dataBean.image.slotType;
        }
        return 0;
    }

    @Override
    public String formatUrl(String url, long progress, long duration) {
        return null;
    }

    @Override
    public String getAdText() {
        return null;
    }

    @Override
    public String getTitle() {
        return dataBean != null ? dataBean.title : "";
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
    public boolean isExpired() {
        // Always false; age is judged only in isValid, and getExpireTime is not consulted here.
        return false;
    }

    @Override
    public boolean isValid() {
        // Places 1 and 6 get a 5,000,000 ms window from createTime; every other place, and a null
        // bridgeSlot, gets 1,800,000 ms. Example: 40 minutes after creation, a place 6 ad is still
        // valid while a place 2 ad is not.
        if (bridgeSlot != null && (bridgeSlot.place == 1 || bridgeSlot.place == 6)) {
            return System.currentTimeMillis() - createTime < 5000 * 1000; // 5000秒
        } else {
            return System.currentTimeMillis() - createTime < 1000 * 30 * 60; // 30分钟
        }
    }

    @Override
    public String encryptParam(String url) {
        return null;
    }

    @Override
    public String decodeParam(String url) {
        return null;
    }

    @Override
    public int getBookId() {
        return 0;
    }

    @Override
    public String getExtra() {
        return "";
    }

    @Override
    public String getExtraParam() {
        // A null extraParam is turned into "" so callers never get null.
        if (dataBean != null && dataBean.extraParam != null) {
            return dataBean.extraParam;
        }
        return "";
    }

    @Override
    public boolean isDirectRedirect() {
        return false;
    }

    @Override
    public void onAdClose() {

    }

    @Override
    public int getLogoResId() {
        return R.mipmap.yyad_logo_com_kdxf;
    }

    @Override
    public int getIconResId() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int getSplashLogoResId() {
        return R.mipmap.yyad_logo_splash_kdxf;
    }

    @Override
    public void setPrice(int price) {
        // The base class records the price first. Then a non-empty biddingUrls template, which is
        // one string rather than a list, is sent once with __TYPE__ set to 100 under the win tag.
        // reportEvent sends the same template with 101. The price argument is not put into the
        // URL.
        super.setPrice(price);
        if (dataBean != null && dataBean.tracking != null && !TextUtils.isEmpty(dataBean.tracking.biddingUrls)) {
            String win_url = dataBean.tracking.biddingUrls.replace("__TYPE__", "100");
            win_url = signParam(win_url);
            getWithTag(win_url, "biddingSuccess", getHeaders());
        }
    }

    /**
     * Fills macros in a fixed order: OS, timestamps, device identifiers, then touch or shake data
     * from touchListener. An identifier macro is replaced only when its value is non-empty, so an
     * unavailable IMEI, OAID or Android ID leaves the macro text in the URL. With no touchListener
     * the URL is returned right after the identifier step, with the coordinate, acceleration and
     * slide macros untouched.
     */
    @Override
    public String signParam(String url) {
        long ts = System.currentTimeMillis();
        // __TIMESTAMP__ gets whole seconds and __TS__ gets milliseconds, e.g. ts 123456789 gives
        // 123456 and 123456789. __OS__ is always "0".
        long timeStamp = ts / 1000;
        String result = url.replace("__OS__", "0")
                .replace("__TIMESTAMP__", timeStamp + "")
                .replace("__TS__", ts + "");
        String imei = DeviceCache.getIMEI(AppContext.getContext());
        if (!TextUtils.isEmpty(imei)) {
            result = result.replace("__IMEI__", imei);
        }

        String oaid = AppContext.getOaid();
        if (!TextUtils.isEmpty(oaid)) {
            result = result.replace("__OAID__", oaid);
        }
        String androidId = Util.Device.getAndroidID();
        if (!TextUtils.isEmpty(androidId)) {
            result = result.replace("__ANDROIDID__", androidId);
        }

        if (touchListener == null) {
            return result;
        }

        // Each local takes the getter written on its own line, and every substitution below uses
        // only these locals. To change which value feeds which macro, edit these four lines.
        int clickType = touchListener.getClickType();
        float downX = touchListener.getTouchHeight();
        float downY = touchListener.getRawUpY();
        float upX = touchListener.getRawDownY();
        float upY = touchListener.getRawUpX();
        // A click type of 2, or any zero among the four locals, sets all four __DOWN_/__UP_ macros
        // to -999 together. This way a URL never mixes real and -999 coordinates.
        if (clickType == 2 || downX == 0 || downY == 0 || upX == 0 || upY == 0) {
            result = result.replace("__DOWN_X__", String.valueOf(-999))
                    .replace("__DOWN_Y__", String.valueOf(-999))
                    .replace("__UP_X__", String.valueOf(-999))
                    .replace("__UP_Y__", String.valueOf(-999));
        } else {
            result = result.replace("__DOWN_X__", String.valueOf(downX))
                    .replace("__DOWN_Y__", String.valueOf(downY))
                    .replace("__UP_X__", String.valueOf(upX))
                    .replace("__UP_Y__", String.valueOf(upY));
        }
        // __SLD__ and the later __CLICK_SLD__ are 2 for click type 2 and 0 for anything else.
        result = result.replace("__SLD__", touchListener.getClickType() == 2 ? String.valueOf(2) : String.valueOf(0));

        if (2 == touchListener.getClickType()) {
            //本次点击是摇一摇点击
            int xAcceleration = (int) (touchListener.getUpX() * 100);
            int yAcceleration = (int) (touchListener.getDownX() * 100);
            int zAcceleration = (int) (touchListener.getDownY() * 100);
            if (xAcceleration == 0 && yAcceleration == 0 && zAcceleration == 0) {
                xAcceleration = -999;
                yAcceleration = -999;
                zAcceleration = -999;
            }
            YYLog.logD("SensorTag", "替换前url:" + result);
            YYLog.logD("SensorTag", "x加速度:" + xAcceleration + " y加速度:" + yAcceleration + " z加速度:" + zAcceleration);
            // For click type 2 the __CLICK_ coordinate macros are replaced with empty strings, not
            // with -999.
            result = result.replace("__ACC_X__", String.valueOf(xAcceleration))
                    .replace("__ACC_Y__", String.valueOf(yAcceleration))
                    .replace("__ACC_Z__", String.valueOf(zAcceleration))
                    .replace("__CLICK_DOWN_X__", "")
                    .replace("__CLICK_DOWN_Y__", "")
                    .replace("__CLICK_UP_X__", "")
                    .replace("__CLICK_UP_Y__", "");
            YYLog.logD("SensorTag", "替换后url:" + result);
        } else {
            // These take the raw locals even when the -999 rule above was applied to the
            // __DOWN_/__UP_ macros, so zeros can appear here.
            result = result.replace("__CLICK_DOWN_X__", String.valueOf(downX))
                    .replace("__CLICK_DOWN_Y__", String.valueOf(downY))
                    .replace("__CLICK_UP_X__", String.valueOf(upX))
                    .replace("__CLICK_UP_Y__", String.valueOf(upY));
        }
        result = result.replace("__CLICK_SLD__", touchListener.getClickType() == 2 ? String.valueOf(2) : String.valueOf(0));
        return result;
    }

    @Override
    public void performClick(Activity activity, int behavior, boolean downOnDirectView, boolean upOnDirectView) {
        // The base click runs first, then each clickUrl is signed. signParam therefore sees the
        // touchListener state of this click.
        super.performClick(activity, behavior, downOnDirectView, upOnDirectView);
        if (dataBean != null && dataBean.tracking != null) {
            List<String> urls = dataBean.tracking.clickUrls;
            if (urls != null && !urls.isEmpty()) {
                for (String url : urls) {
                    url = signParam(url);
                    getWithTag(url, "ViewClick", getHeaders());
                }
            }
        }
    }

    @Override
    public long getExpireTime() {
        // Returns adInfo.expireTime unchanged, or 0 when adInfo is missing.
        if (dataBean != null && dataBean.adInfo != null) {
            return dataBean.adInfo.expireTime;
        }
        return 0;
    }

    @Override
    public void reportEvent(int price, int reason, String winAd) {
        // The loss notice sends biddingUrls with __TYPE__ set to 101. price, reason and winAd are
        // not read.
        if (dataBean != null && dataBean.tracking != null && !TextUtils.isEmpty(dataBean.tracking.biddingUrls)) {
            String loss_url = dataBean.tracking.biddingUrls.replace("__TYPE__", "101");
            loss_url = signParam(loss_url);
            getWithTag(loss_url, "biddingFail", getHeaders());
        }
    }

    @Override
    public void registerViewForInteraction(View view) {
        // view is not read, and every call sends the exposure reports again. For each exposedUrl,
        // getEcpm is turned back into a decimal, e.g. 1234 gives "12.34". That text is encrypted
        // by encryptPrice and put in place of ${AUCTION_PRICE} before signParam fills the other
        // macros.
        if (dataBean != null && dataBean.tracking != null) {
            List<String> urls = dataBean.tracking.exposedUrls;
            if (urls != null && !urls.isEmpty()) {
                for (String url : urls) {
                    String encryptPrice = "" + (getEcpm() / 100.0);
                    encryptPrice = encryptPrice(encryptPrice);
                    url = url.replace("${AUCTION_PRICE}", encryptPrice);
                    url = signParam(url);
                    getWithTag(url, "ViewExposed", getHeaders());
                }
            }
        }
    }

    @Override
    public String wrapParam(String url) {
        return null;
    }

    @Override
    public String getOpenUrl() {
        if (dataBean != null) {
            return dataBean.openUrl;
        }
        return null;
    }

    @Override
    public String getWebUrl() {
        // The web URL is the item's landingUrl, or null when dataBean is absent.
        if (dataBean != null) {
            return dataBean.landingUrl;
        }
        return null;
    }
}
