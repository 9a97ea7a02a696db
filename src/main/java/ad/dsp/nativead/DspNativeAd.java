/*
 * Wraps one ad entry from an AdResponse (the base class's dataBean) and serves its creative, app
 * and tracking fields through the BaseNativeAd getters. When no entry is loaded, the getters
 * return empty, zero or null defaults. Every tracking URL goes through signParam, which runs
 * encryptParam to swap the response's macro placeholders for timestamps, device identifiers,
 * prices and touch coordinates, then hands the URL to AdReporter.replaceMacros. Click URLs go
 * through decodeParam, which also fills the interaction mode and shake acceleration, and bid win
 * or loss reports add per-cpId price macros through replaceBidMacros. The listener factories
 * return new anonymous objects that read dataBean when a callback fires and send each URL with
 * getWithTag and getHeaders, while videoSecond and the reached flags are shared between the
 * progress listener and the macro pass.
 */
package ad.dsp.nativead;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.evveza.ad.R;
import com.evveza.common.YYLog;
import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.common.env.device.UserAgentUtil;
import ad.request2.TouchInfo;
import app.ad.price.crypto.AdxPriceUtils;
import app.ad2.BaseNativeAd;
import app.ads.core.AdConstants;
import app.ad.callback.AdStateListener;
import app.ad.callback.DownloadListener2;
import app.ad.callback.DownloadProgressListener;
import app.ad.callback.InstallListener;
import app.ad.sdk.core.util.AdUrlUtil;
import app.ads.sdk.core.util.Base64Util;
import app.reader.constants.DeviceInfo2;
import ad.manager.AdManager;

/**
 * 平台自有 Native 广告
 */
public class DspNativeAd extends BaseNativeAd<AdResponse, AdResponse.Data.AdContent> {

    private static final String NATIVE_AD_TAG = "YYDspNativeAdObj";
    private static final String POSITION_TAG = "YYDspPosition";
    /**
     * Key for aesEncrypt, used only for the "pdd" price macro. AES accepts only 16, 24 or 32 key
     * bytes; with any other length aesEncrypt catches the failure and returns "0".
     */
    private static final String AES_KEY = "REPLACE_WITH_KEY";
    /**
     * Last playback position in milliseconds, written by the progress listener. encryptParam
     * passes it to AdReporter.replaceMacros, so later reports carry the latest position.
     */
    private long videoSecond;
    /**
     * Each flag lets its quartile report go out at most once per instance. Nothing in this class
     * clears them.
     */
    private boolean reached25, reached50, reached75;
    /**
     * Replaces the clickId macro and is passed to AdReporter.replaceMacros. While it is empty,
     * encryptParam leaves the clickId placeholder in the URL.
     */
    public String transId = "";

    @Override
    public int getSplashLogoResId() {
        return 0;
    }

    /**
     * cacheDuration is in minutes and is multiplied by 60000L, so the product is computed as a
     * long. For example, cacheDuration 30 keeps the ad valid for 1,800,000 ms after createTime. An
     * instance without data is never valid.
     */
    @Override
    public boolean isValid() {
        if (dataBean == null) return false;
        return System.currentTimeMillis() - createTime < dataBean.cacheDuration * 60000L;
    }

    @Override
    public String getSlotId() {
        return null;
    }

    /**
     * Uses the first app entry's pkgName as the tag. Returns null when the list is missing, empty,
     * or starts with a null entry.
     */
    @Override
    public String getAdTag() {
        if (dataBean == null || dataBean.appList == null || dataBean.appList.isEmpty() || dataBean.appList.get(0) == null)
            return null;
        return dataBean.appList.get(0).pkgName;
    }

    @Override
    public String getExtraParam() {
        if (dataBean == null || dataBean.extraDataStr == null)
            return "";
        return dataBean.extraDataStr;
    }
    /**
     * getSource and getFallbackUrl expose appletId and appletPath unchanged. Both are null when no
     * data is loaded.
     */
    @Override
    public String getSource() {
        if (dataBean == null) return null;
        return dataBean.appletId;
    }
    @Override
    public String getFallbackUrl() {
        if (dataBean == null) return null;
        return dataBean.appletPath;
    }

    @Override
    public String getLogoUrl() {
        if (dataBean == null) return "";
        return dataBean.logoUrl;
    }

    @Override
    public int getStyleType() {
        return 0;
    }

    /**
     * Returns the first video's endImage. Returns null when there is no video list, the list is
     * empty, or its first element is null.
     */
    @Override
    public String getAdSource() {
        if (dataBean == null || dataBean.videoList == null || dataBean.videoList.size() == 0 || dataBean.videoList.get(0) == null) return null;
        return dataBean.videoList.get(0).endImage;
    }

    @Override
    public int getAdType() {
        if (dataBean == null) return 0;
        return dataBean.type;
    }

    /**
     * Returns the first video's countdown whenever at least one video exists, and otherwise defers
     * to the base class.
     */
    @Override
    public int getSourcePlatform() {
        if (dataBean != null && dataBean.videoList != null && dataBean.videoList.size() > 0)
            return dataBean.videoList.get(0).countdown;
        return super.getSourcePlatform();
    }

    @Override
    public String getIconUrl() {
        if (dataBean == null || dataBean.appList == null || dataBean.appList.size() == 0 || dataBean.appList.get(0) == null) {
            return null;
        }
        return dataBean.appList.get(0).icon;
    }


    @Override
    public String getPlaceId() {
        if (dataBean == null) return null;
        return dataBean.placeId;
    }

    /**
     * The raw response price is returned unchanged. encryptParam also passes this value to
     * AdReporter.replaceMacros.
     */
    @Override
    public int getEcpm() {
        if (dataBean == null) return 0;

        YYLog.logD(NATIVE_AD_TAG, "yydsp cp:" + getAdPackageName() + " 返回的原始价格: " + dataBean.price);

        return dataBean.price;
    }


    @Override
    public String getOpenUrl() {
        if (dataBean == null || dataBean.deeplinkUrl == null) return "";
        return dataBean.deeplinkUrl;
    }

    @Override
    public String getAppDownloadUrl() {
        if (dataBean == null || dataBean.landingPageUrl == null) return "";
        return dataBean.landingPageUrl;
    }

    @Override
    public String getExtra() {
        if (dataBean == null) return "";
        return dataBean.extra;
    }

    /**
     * The template type is the cpWeight field, with 100 used when no data is loaded.
     */
    @Override
    public int getTemplateType() {
        if (dataBean == null) return 100;
        return dataBean.cpWeight;
    }

    /**
     * Reads the first video when getMaterialType reports video (2), and otherwise the first image.
     * getMaterialType returns 2 only when the video list is non-empty, so reading index 0 there is
     * covered. A null chosen element gives 0.
     */
    @Override
    public int getMaterialHeight() {
        if (dataBean == null) return 0;
        if (getMaterialType() == 2) {
            //视频广告
            AdResponse.Data.AdContent.Video videoInfo = dataBean.videoList.get(0);
            if (videoInfo == null) return 0;
            YYLog.logD(NATIVE_AD_TAG, "cp:" + getAdPackageName() + " video height: " + videoInfo.height);
            return videoInfo.height;
        } else {
            //图片广告
            if (dataBean.imageList == null || dataBean.imageList.size() == 0 || dataBean.imageList.get(0) == null) {
                return 0;
            }
            YYLog.logD(NATIVE_AD_TAG, "cp:" + getAdPackageName() + " pic height: " + dataBean.imageList.get(0).height);
            return dataBean.imageList.get(0).height;
        }
    }

    /**
     * Uses the same video-or-image choice as getMaterialHeight, but reads the width.
     */
    @Override
    public int getMaterialWidth() {
        if (dataBean == null) return 0;
        if (getMaterialType() == 2) {
            //视频广告
            AdResponse.Data.AdContent.Video videoInfo = dataBean.videoList.get(0);
            if (videoInfo == null) return 0;
            YYLog.logD(NATIVE_AD_TAG, "cp:" + getAdPackageName() + " video width: " + videoInfo.width);
            return videoInfo.width;
        } else {
            //图片广告
            if (dataBean.imageList == null || dataBean.imageList.size() == 0 || dataBean.imageList.get(0) == null) {
                return 0;
            }
            YYLog.logD(NATIVE_AD_TAG, "cp:" + getAdPackageName() + " pic width: " + dataBean.imageList.get(0).width);
            return dataBean.imageList.get(0).width;
        }
    }

    /**
     * Expiry is tied to bidding: this is true exactly when ecpmMode is 2.
     */
    @Override
    public boolean isExpired() {
        return isBiddingAd();
    }

    /**
     * Maps actionType to a behavior code: 1→10, 2→13, 3→11, 4→14, 7→15. Every other value falls
     * back to 10, including 6, which isDirectRedirect handles separately. No data gives 0.
     */
    @Override
    public int getBehavior() {
        if (dataBean == null) {
            return 0;
        }
        if (dataBean.actionType == 1) return 10;
        else if (dataBean.actionType == 2) return 13;
        else if (dataBean.actionType == 3) return 11;
        else if (dataBean.actionType == 4) return 14;
        else if (dataBean.actionType == 7) return 15;
        else return 10;
    }

    @Override
    public String getScore() {
        if (dataBean == null) return "";
        return dataBean.score;
    }

    @Override
    public String getDeepLink() {
        if (dataBean == null || dataBean.deeplinkButton == null) return "";
        return dataBean.deeplinkButton;
    }

    /**
     * Returns the first app's downloadUrl, or "" when the app list is missing or empty.
     */
    @Override
    public String getWebUrl() {
        if (dataBean == null || dataBean.appList == null || dataBean.appList.size() == 0) {
            return "";
        }
        return dataBean.appList.get(0).downloadUrl;
    }

    @Override
    public int getIconResId() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public String getAdText() {
        if (dataBean == null) return "";
        return dataBean.buttonDesc;
    }

    /**
     * Video (2) requires both adType 2 and at least one video entry. An adType 2 response with no
     * videos is therefore treated as an image (1). Returns 0 when data is missing or the base
     * class reports an empty ad.
     */
    @Override
    public int getMaterialType() {
        if (dataBean == null || isEmptyAd()) return 0;
        if (dataBean.adType == 2 && dataBean.videoList != null && dataBean.videoList.size() > 0) {
            return 2;
        }
        return 1;
    }

    /**
     * Only cpId "yytsapi" has a book id, which AdReporter parses from the landing page URL. Every
     * other source gets 0.
     */
    @Override
    public int getBookId() {
        if (!"yytsapi".equals(getAdPackageName())) return 0;
        return AdReporter.parseBookId(getAppDownloadUrl());
    }

    @Override
    public int getTriggerMode() {
        if (dataBean == null) return 0;
        return dataBean.triggerMode;
    }

    /**
     * Sensitivity applies only when triggerMode is 1; any other trigger mode, or no data, gives 0.
     */
    @Override
    public int getShakeSensitivity() {
        if (dataBean != null && dataBean.triggerMode == 1) {
            YYLog.logD(NATIVE_AD_TAG, "yydsp cp" + getAdPackageName() + " 灵敏度：" + dataBean.sensitivity);
            return dataBean.sensitivity;
        }
        return 0;

    }

    @Override
    public boolean isDirectRedirect() {
        return dataBean != null && dataBean.actionType == 6;
    }

    @Override
    public int getLogoResId() {
        return 0;
    }

    /**
     * Bidding ads (ecpmMode 2) use biddingRefreshTime when it is positive. Everything else uses
     * refreshTime. For example, ecpmMode 2 with biddingRefreshTime 0 and refreshTime 30 returns
     * 30.
     */
    @Override
    public int getMaterialSubType() {
        if (dataBean == null) return 0;
        YYLog.logD(NATIVE_AD_TAG, "isBiddingAd(): " + isBiddingAd());
        YYLog.logD(NATIVE_AD_TAG, "yydsp cp" + getAdPackageName() + " banner bidding刷新时间: " + dataBean.biddingRefreshTime);
        if (isBiddingAd() && dataBean.biddingRefreshTime > 0) {
            YYLog.logD(NATIVE_AD_TAG, "yydsp cp" + getAdPackageName() + " banner bidding刷新时间: " + dataBean.biddingRefreshTime);
            return dataBean.biddingRefreshTime;
        }
        YYLog.logD(NATIVE_AD_TAG, "yydsp cp" + getAdPackageName() + " banner 刷新时间: " + dataBean.refreshTime);
        return dataBean.refreshTime;
    }

    /**
     * Reads videoSkip from the base class's nativeAd response rather than from dataBean. Falls
     * back to the base value when that response or its data is absent.
     */
    @Override
    public int getInteractionType() {
        if (nativeAd != null && nativeAd.data != null) {
            return nativeAd.data.videoSkip;
        } else {
            return super.getInteractionType();
        }
    }

    @Override
    public String getVideoUrl() {
        if (dataBean == null) return null;
        if (dataBean.videoList == null || dataBean.videoList.size() == 0 || dataBean.videoList.get(0) == null)
            return null;
        return dataBean.videoList.get(0).url;
    }

    @Override
    public String getCoverUrl() {
        if (dataBean == null) return null;
        if (dataBean.videoList == null || dataBean.videoList.size() == 0 || dataBean.videoList.get(0) == null)
            return null;
        return dataBean.videoList.get(0).coverUrl;
    }

    /**
     * Returns the first video's duration field, or 0 when there is no usable video entry.
     */
    @Override
    public long getExpireTime() {
        if (dataBean == null) return 0;
        if (dataBean.videoList == null || dataBean.videoList.size() == 0 || dataBean.videoList.get(0) == null)
            return 0;
        return dataBean.videoList.get(0).duration;
    }

    /**
     * The same requestId is substituted for "__bid_id__" in "bx" bid reports.
     */
    @Override
    public String getId() {
        if (dataBean == null) return "";
        YYLog.logD("crequestid", "getId: " + dataBean.requestId);
        return dataBean.requestId;
    }

    @Override
    public String getTitle() {
        if (dataBean == null || dataBean.title == null) return "";
        return dataBean.title;
    }

    /**
     * A null content or a null desc yields "", even when the other one is set. For "yytsapi" both
     * are joined with "|", so "A" and "B" give "A|B". Otherwise a non-empty content wins over
     * desc.
     */
    @Override
    public String getDesc() {
        if (dataBean == null || dataBean.content == null || dataBean.desc == null)
            return "";
        if ("yytsapi".equals(getAdPackageName())) {
            return dataBean.content + "|" + dataBean.desc;
        }
        // 优先取 content，没有再取 desc
        if (!TextUtils.isEmpty(dataBean.content)) return dataBean.content;
        return dataBean.desc;
    }

    /**
     * Never returns null. Skips null entries and empty URLs, and keeps the response order.
     */
    @Override
    public List<String> getImageUrls() {
        List<String> urls = new ArrayList<>();
        if (dataBean == null || dataBean.imageList == null)
            return urls;
        for (AdResponse.Data.AdContent.Image imageInfo : dataBean.imageList) {
            if (imageInfo != null && !TextUtils.isEmpty(imageInfo.url))
                urls.add(imageInfo.url);
        }
        return urls;
    }

    /**
     * Returns null unless the first app has at least one of developerName, version or privacyUrl.
     * Permissions with an empty name or content are dropped. A repeated name keeps the last
     * content, because HashMap.put overwrites.
     */
    @Override
    public ApiAppInfo getAppInfo() {
        if (dataBean == null
                || dataBean.appList == null
                || dataBean.appList.isEmpty()
                || dataBean.appList.get(0) == null) return null;

        AdResponse.Data.AdContent.AppInfo appInfo = dataBean.appList.get(0);
        if (TextUtils.isEmpty(appInfo.developerName)
                && TextUtils.isEmpty(appInfo.version)
                && TextUtils.isEmpty(appInfo.privacyUrl)) {
            return null;
        }
        Map<String, String> permissionList = new HashMap<>();
        List<AdResponse.Data.AdContent.AppInfo.Permission> permissions = appInfo.permissionList;
        if (permissions != null && !permissions.isEmpty()) {
            for (AdResponse.Data.AdContent.AppInfo.Permission permission : appInfo.permissionList) {
                if (!TextUtils.isEmpty(permission.name) && !TextUtils.isEmpty(permission.content))
                    permissionList.put(permission.name, permission.content);
            }
        }
        ApiAppInfo info =
                new ApiAppInfo(getAdPackageName(), appInfo.pkgName, appInfo.developerName, appInfo.version,
                        appInfo.permissionsUrl, appInfo.privacyUrl, appInfo.packageName, permissionList);
        info.setIntroduceUrl(appInfo.introUrl);
        info.setIntroduceText(appInfo.introText);
        return info;
    }

    /**
     * cpId is the source key compared by every per-source branch in this class, such as "qhapi",
     * "pdd" and "bx". It is "" when no data is loaded.
     */
    @Override
    public String getAdPackageName() {
        if (dataBean == null) return "";
        return dataBean.cpId;
    }

    /**
     * Prefers the response's user agent and falls back to the device one when it is empty.
     * "shidaiapi" also gets an empty X-Requested-With header. A new map is built on every call, so
     * no request shares another's headers.
     */
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        String ua = getUserAgent();
        headers.put("user-agent", TextUtils.isEmpty(ua) ? UserAgentUtil.getUa() : ua);
        if ("shidaiapi".equals(getAdPackageName())) {
            headers.put("X-Requested-With", "");
        }
        return headers;
    }

    private String getUserAgent() {
        if (dataBean == null) return "";
        return dataBean.userAgent;
    }

    /**
     * Each loss URL first goes through signParam for the generic macros, then through
     * replaceBidMacros with isSuccess false. The per-source loss macros therefore see a URL that
     * already carries timestamps and device values. URLs that come out empty are skipped.
     */
    @Override
    public void reportEvent(int price, int lossType, String winCpId) {
        // 报告竞价失败
        if (dataBean != null && dataBean.monitor != null && dataBean.monitor.biddingFailUrls != null && dataBean.monitor.biddingFailUrls.size() != 0) {
            YYLog.logD(NATIVE_AD_TAG, "biddingFail cp:" + getAdPackageName());
            for (String url : dataBean.monitor.biddingFailUrls) {
                YYLog.logD(NATIVE_AD_TAG, "biddingFail before: " + url);
                url = signParam(url);
                if (TextUtils.isEmpty(url)) continue;
                url = replaceBidMacros(url, price, false, lossType);
                YYLog.logD(NATIVE_AD_TAG, "biddingFail after: " + url);
                getWithTag(url, "biddingFail", getHeaders());
            }
        } else {
            YYLog.logD(NATIVE_AD_TAG, "biddingFail cp:" + getAdPackageName() + " 连接为空: ");
        }
    }

    /**
     * The base class is updated first. Each win URL then goes through signParam and
     * replaceBidMacros with isSuccess true and lossType 0, and is sent with the shared headers.
     */
    @Override
    public void setPrice(int price) {
        super.setPrice(price);
        YYLog.logD(NATIVE_AD_TAG, "biddingSuccess price:" + price);
        // 报告竞价成功
        if (dataBean != null && dataBean.monitor != null && dataBean.monitor.biddingSuccessUrls != null
                && dataBean.monitor.biddingSuccessUrls.size() != 0
        ) {
            for (String url : dataBean.monitor.biddingSuccessUrls) {
                YYLog.logD(NATIVE_AD_TAG, "biddingSuccess before: " + url);
                url = signParam(url);
                if (TextUtils.isEmpty(url)) continue;
                url = replaceBidMacros(url, price, true, 0);
                YYLog.logD(NATIVE_AD_TAG, "biddingSuccess after: " + url);
                getWithTag(url, "biddingSuccess", getHeaders());
            }
        }
    }

    /**
     * These static setters store the value on the given instance and return that same value. In
     * this class, only the listener built in getAdExtraInfo calls them.
     */
    public static long setVideoSecond(DspNativeAd dspNativeAd, long videoSecond) {
        dspNativeAd.videoSecond = videoSecond;
        return videoSecond;
    }

    public static boolean isReached25(DspNativeAd dspNativeAd) {
        return dspNativeAd.reached25;
    }

    public static boolean setReached25(DspNativeAd dspNativeAd, boolean reached25) {
        dspNativeAd.reached25 = reached25;
        return reached25;
    }

    public static boolean isReached50(DspNativeAd dspNativeAd) {
        return dspNativeAd.reached50;
    }

    public static boolean setReached50(DspNativeAd dspNativeAd, boolean reached50) {
        dspNativeAd.reached50 = reached50;
        return reached50;
    }

    public static boolean isReached75(DspNativeAd dspNativeAd) {
        return dspNativeAd.reached75;
    }

    public static boolean setReached75(DspNativeAd dspNativeAd, boolean reached75) {
        dspNativeAd.reached75 = reached75;
        return reached75;
    }

    /**
     * 竞价宏替换
     *
     * @param url 上报链接
     * @param ecpm 价格
     * @param isSuccess 是否成功
     * @param lossType 竞败原因
     */
    private String replaceBidMacros(String url, int ecpm, boolean isSuccess, int lossType) {
        // The bidResult macro becomes 1 on a win and 2 on a loss. The per-source branches then
        // fill their own placeholders, and the auctionLoss macro is handled last, only for losses.
        if (TextUtils.isEmpty(url)) return "";
        if (dataBean == null) return url;
        AdResponse.Data.AdContent.Macro macros = dataBean.macro;
        if (macros != null && !TextUtils.isEmpty(macros.bidResult)) {
            url = url.replace(macros.bidResult, String.valueOf(isSuccess ? 1 : 2));
        }
        // "qhapi" inserts the encrypted price only on wins. Its loss report is shaped by the
        // auctionLoss step below, and encryptParam fills the same placeholder for its other
        // reports.
        if ("qhapi".equals(getAdPackageName())) {
            // 成功
            if (isSuccess) {
                String encryptPrice = AdxPriceUtils.encryptPrice(ecpm, "REPLACE_WITH_QH_KEY");
                if (encryptPrice != null)
                    url = url.replace("${AUCTION_PRICE}", encryptPrice);
            }
        } else if ("kdxf".equals(getAdPackageName())) {
            // "kdxf" and "zyghapi" both use __TYPE__ but with different codes: 100/101 versus 1/2
            // for win/loss.
            url = url.replace("__TYPE__", isSuccess ? "100" : "101");
        } else if ("pdd".equals(getAdPackageName())) {
            if (AdConstants.debug) {
                YYLog.logD("pddBidding", "拼多多竞价成功，拼多多上报价格: " + ecpm);
            }
            // "pdd" gets the AES-encrypted price on both wins and losses. If encryption throws,
            // aesEncrypt supplies "0".
            url = url.replace("%%PRICE%%", aesEncrypt(String.valueOf(ecpm)));
        } else if ("zyghapi".equals(getAdPackageName())) {
            url = url.replace("__TYPE__", isSuccess ? "1" : "2");
        } else if ("bx".equals(getAdPackageName())) {
            // "bx" gets the plain price, encryptPrice and requestId. On a loss, __TYPE__ becomes
            // 101 when lossType is 0 and 106 for any other lossType.
            url = url.replace("__bid_price_plain__", String.valueOf(ecpm))
                    .replace("__bid_price__", dataBean.encryptPrice).replace("__bid_id__", dataBean.requestId);
            if (!isSuccess) url = url.replace("__TYPE__", lossType == 0 ? "101" : "106");
        } else if ("jixin".equals(getAdPackageName())) {
            // For "jixin", lossType 1 gives code 0 with the low-price message, and any other
            // lossType gives code 4. Wins arrive with lossType 0, so any fail placeholders in a
            // win URL also get code 4. If encoding throws, the message stays "".
            String error = "";
            int errorCode = 0;
            try {
                if (lossType == 1) {
                    errorCode = 0;
                    error = URLEncoder.encode("low_price", "UTF-8");
                } else {
                    errorCode = 4;
                    error = URLEncoder.encode("tiem_out", "UTF-8");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            url = url.replace("__fail_code__", String.valueOf(errorCode)).replace("__fail_msg__", error);
        }
        // 如果广告竞败
        if (!isSuccess && macros != null && !TextUtils.isEmpty(macros.auctionLoss)) {
            // lossType 2 inserts lossTimeout. "qhapi" appends the price to lossPrice, so lossPrice
            // "3" with ecpm 150 gives "3_150". Every other source gets lossPrice, or "" when it is
            // null.
            if (lossType == 2) {
                url = url.replace(macros.auctionLoss, dataBean.lossTimeout);
            } else if ("qhapi".equals(getAdPackageName())) {
                String loss = dataBean.lossPrice + "_" + ecpm;
                url = url.replace(macros.auctionLoss, loss);
            } else {
                url = url.replace(macros.auctionLoss, dataBean.lossPrice == null ? "" : dataBean.lossPrice);
            }
        }
        return url;
    }

    @Override
    public String encryptParam(String url) {
        // Returns the URL unchanged when there is no data or macro table. The millisecond and
        // second values come from one clock read, so they agree: 5,678,900 ms gives tss 5678.
        // Width and height come from touchListener.
        if (dataBean != null && dataBean.macro != null) {
            AdResponse.Data.AdContent.Macro macros = dataBean.macro;
            long currentMillis = System.currentTimeMillis();
            int tss = (int) (currentMillis / 1000);
            if (!TextUtils.isEmpty(macros.timestamp)) url = url.replace(macros.timestamp, "" + currentMillis);
            if (!TextUtils.isEmpty(macros.width)) url = url.replace(macros.width, "" + touchListener.getWidth());
            if (!TextUtils.isEmpty(macros.height)) url = url.replace(macros.height, "" + touchListener.getHeight());
            if (!TextUtils.isEmpty(macros.eventTimeStart)) url = url.replace(macros.eventTimeStart, "" + currentMillis);
            if (!TextUtils.isEmpty(macros.eventTimeSecond)) url = url.replace(macros.eventTimeSecond, "" + tss);
            if (!TextUtils.isEmpty(macros.eventTimeEnd)) url = url.replace(macros.eventTimeEnd, "" + currentMillis);
            if (!TextUtils.isEmpty(macros.tss)) url = url.replace(macros.tss, "" + tss);
            if (!TextUtils.isEmpty(macros.ip)) url = url.replace(macros.ip, "" + DeviceInfo2.getIp());
            if (!TextUtils.isEmpty(macros.ua)) url = url.replace(macros.ua, "" + UserAgentUtil.getUa());
            // The price macro is skipped for "pdd" and "qhapi", which fill their own encrypted
            // price elsewhere. Other sources get the plain price when isEncrypt is 0, and
            // encryptPrice otherwise.
            if (!TextUtils.isEmpty(macros.price)
                    && !"pdd".equals(getAdPackageName())
                    && !"qhapi".equals(getAdPackageName())
            ) {
                if (dataBean.isEncrypt == 0)
                    url = url.replace(macros.price, "" + dataBean.price);
                else
                    url = url.replace(macros.price, "" + dataBean.encryptPrice);
            }
            // Identifier macros are replaced only when the device value is non-empty, so an
            // unavailable IMEI, OAID or Android id leaves its placeholder. The MD5 variants hash
            // the raw value through AdUrlUtil.
            String imei = DeviceInfo2.getImei();
            if (!TextUtils.isEmpty(macros.imei) && !TextUtils.isEmpty(imei))
                url = url.replace(macros.imei, "" + imei);
            if (!TextUtils.isEmpty(macros.imeiMd5) && !TextUtils.isEmpty(imei))
                url = url.replace(macros.imeiMd5, "" + AdUrlUtil.md5(imei));
            String oaid = DeviceInfo2.getOaid();
            if (!TextUtils.isEmpty(macros.oaid) && !TextUtils.isEmpty(oaid))
                url = url.replace(macros.oaid, oaid);
            String androidId = DeviceInfo2.getAndroidId();
            if (!TextUtils.isEmpty(macros.androidId) && !TextUtils.isEmpty(androidId))
                url = url.replace(macros.androidId, androidId);
            if (!TextUtils.isEmpty(macros.androidIdMd5) && !TextUtils.isEmpty(androidId))
                url = url.replace(macros.androidIdMd5, AdUrlUtil.md5(androidId));
            if (!TextUtils.isEmpty(macros.clickId) && !TextUtils.isEmpty(transId))
                url = url.replace(macros.clickId, transId);
            // The video start and end placeholders both receive the time of this call, so a URL
            // carrying both gets the same value in each.
            if (!TextUtils.isEmpty(macros.videoStartTs) && url.contains(macros.videoStartTs))
                url = url.replace(macros.videoStartTs, String.valueOf(System.currentTimeMillis()));
            if (!TextUtils.isEmpty(macros.videoEndTs) && url.contains(macros.videoEndTs))
                url = url.replace(macros.videoEndTs, String.valueOf(System.currentTimeMillis()));
            // Coordinates are filled after the scalar macros. AdReporter.replaceMacros runs last,
            // receiving videoSecond, transId, apiSlot, the price and encryptPrice for its own
            // placeholders.
            url = replaceCoordinates(url);
            if ("qhapi".equals(getAdPackageName())) {
                // For "qhapi" the encrypted value uses getPrice() from the base class, not the
                // response price.
                String encryptPrice = AdxPriceUtils.encryptPrice(getPrice(), "REPLACE_WITH_QH_KEY");
                if (encryptPrice != null) {
                    url = url.replace("${AUCTION_PRICE}", encryptPrice);
                }
            }
            url = AdReporter.replaceMacros(url, getAdPackageName(), videoSecond, transId, apiSlot, getEcpm(), dataBean.encryptPrice, getRequestId(), touchListener);
        }
        return url;
    }

    @Override
    public String formatUrl(String oldLink, long timeStamp, long duration) {
        // The generic pass always runs first, and the video fields are added only for material
        // type 2. timeStamp is cut from milliseconds to whole seconds, so 12,500 gives "12".
        // progress and vd both get these elapsed seconds, while videoDuration and videoTime both
        // get duration unchanged.
        if (dataBean == null || dataBean.macro == null)
            return oldLink;
        String newLink = encryptParam(oldLink);
        // 只有视频广告才处理，否则直接返回
        if (getMaterialType() != 2) {
            return newLink;
        }
        long progress = timeStamp != 0 ? timeStamp / 1000 : 0;
        String videoTime = progress + "";
        AdResponse.Data.AdContent.Macro macros = dataBean.macro;
        // 当前播放进度的秒数
        if (!TextUtils.isEmpty(macros.progress))
            newLink = newLink.replace(macros.progress, videoTime + "");
        // 视频长度
        if (!TextUtils.isEmpty(macros.videoDuration))
            newLink = newLink.replace(macros.videoDuration, duration + "");
        // 视频播放的长度
        if (!TextUtils.isEmpty(macros.vd))
            newLink = newLink.replace(macros.vd, videoTime + "");
        if (!TextUtils.isEmpty(macros.videoTime)) {
            newLink = newLink.replace(macros.videoTime, duration + "");
        }
        YYLog.logD("positionTest","替换后url:"+ oldLink);

        return newLink;
    }

    private String replaceCoordinates(String url) {
        // An empty URL gives "". A missing data object, macro table or touchListener returns the
        // URL unchanged. Shake clicks (click type 2) never carry real coordinates, so they use
        // replaceShakeMacro: 1→"-999", 2→"0", 3→"", other non-zero values→"0". A value of 0 leaves
        // the placeholders, "oppo" skips this step, and "kdxf" always gets "".
        if (TextUtils.isEmpty(url)) return "";
        if (dataBean == null || dataBean.macro == null || touchListener == null) return url;
        YYLog.logD(POSITION_TAG, "@3坐标替换前url:" + url + " ClickType:" + touchListener.getClickType());
        AdResponse.Data.AdContent.Macro macros = dataBean.macro;
        //分类型替换坐标
        if (2 == touchListener.getClickType()) {
            YYLog.logD(POSITION_TAG, "@4摇一摇类型  replaceShakeMacro" + dataBean.replaceShakeMacro);
            if (dataBean.replaceShakeMacro != 0 && !"oppo".equals(getAdPackageName())) {
                YYLog.logD(POSITION_TAG, "@5 摇一摇类型，需要宏替换");
                String coordinate = "0";
                if (dataBean.replaceShakeMacro == 1)
                    coordinate = "-999";
                else if (dataBean.replaceShakeMacro == 2)
                    coordinate = "0";
                else if (dataBean.replaceShakeMacro == 3)
                    coordinate = "";

                if ("kdxf".equals(getAdPackageName())) coordinate = "";

                if (!TextUtils.isEmpty(macros.downOffsetX)) url = url.replace(macros.downOffsetX, coordinate);
                if (!TextUtils.isEmpty(macros.downOffsetY)) url = url.replace(macros.downOffsetY, coordinate);
                if (!TextUtils.isEmpty(macros.upOffsetX)) url = url.replace(macros.upOffsetX, coordinate);
                if (!TextUtils.isEmpty(macros.upOffsetY)) url = url.replace(macros.upOffsetY, coordinate);
                YYLog.logD(POSITION_TAG, "@6摇一摇替换坐标后url：" + url);
            }
        } else {
            // 判断点击是否获取到了坐标
            if (touchListener.getDownX() == 0 && touchListener.getDownY() == 0 && touchListener.getUpX() == 0 && touchListener.getUpY() == 0) {
                YYLog.logD(POSITION_TAG, "@7点击类型未取到坐标");
                // 如果是分类型替换的，则进行分类型替换
                if (dataBean.replaceClickMacro != 0) {
                    YYLog.logD(POSITION_TAG, "@8");
                    String coordinate = "0";
                    if (dataBean.replaceClickMacro == 1)
                        coordinate = "-999";
                    else if (dataBean.replaceClickMacro == 2)
                        coordinate = "0";
                    else if (dataBean.replaceClickMacro == 3)
                        coordinate = "";

                    if (!TextUtils.isEmpty(macros.downOffsetX)) {
                        YYLog.logD(POSITION_TAG, "点击替换坐标前url：" + url);
                        url = url.replace(macros.downOffsetX, coordinate);
                    }
                    if (!TextUtils.isEmpty(macros.downOffsetY)) url = url.replace(macros.downOffsetY, coordinate);
                    if (!TextUtils.isEmpty(macros.upOffsetX)) url = url.replace(macros.upOffsetX, coordinate);
                    if (!TextUtils.isEmpty(macros.upOffsetY)) {
                        url = url.replace(macros.upOffsetY, coordinate);
                        YYLog.logD(POSITION_TAG, "点击替换坐标后url：" + url);
                    }
                }
            } else {
                YYLog.logD(POSITION_TAG, "@9正常点击类型");
                // 正常替换坐标信息
                if (!TextUtils.isEmpty(macros.downOffsetX))
                    url = url.replace(macros.downOffsetX, String.valueOf(isIntegerCoordinate(getAdPackageName()) ?
                            (int) touchListener.getDownX() : touchListener.getDownX()));
                if (!TextUtils.isEmpty(macros.downOffsetY))
                    url = url.replace(macros.downOffsetY, String.valueOf(isIntegerCoordinate(getAdPackageName()) ?
                            (int) touchListener.getDownY() : touchListener.getDownY()));
                if (!TextUtils.isEmpty(macros.upOffsetX))
                    url = url.replace(macros.upOffsetX, String.valueOf(isIntegerCoordinate(getAdPackageName()) ?
                            (int) touchListener.getUpX() : touchListener.getUpX()));
                if (!TextUtils.isEmpty(macros.upOffsetY))
                    url = url.replace(macros.upOffsetY, String.valueOf(isIntegerCoordinate(getAdPackageName()) ?
                            (int) touchListener.getUpY() : touchListener.getUpY()));
            }
        }
        YYLog.logD(POSITION_TAG, "@10 替换坐标后url:" + url);
        return url;
    }

    /**
     * "yj", "bx" and "oppo" always get integer coordinates. Other sources follow isMacroValueInt
     * == 1, and no data means float text.
     */
    private boolean isIntegerCoordinate(String cpId) {
        if ("yj".equals(cpId) || "bx".equals(cpId)
                || "oppo".equals(cpId)
        ) {
            return true;
        }
        if (dataBean == null) return false;
        return dataBean.isMacroValueInt == 1;
    }

    @Override
    public AdStateListener getAdStyle() {
        // Returns a new listener on each call. Render success, click, close, show, download start
        // and video end send nothing. The other callbacks send monitor lists: download finish
        // sends packageOpenSuccessUrls, install finish and skip send openWeChatAppletUrls, video
        // start sends startAppSuccessUrls, and render failure sends startAppFailUrls.
        return new AdStateListener() {

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onDownloadStart() {
            }

            @Override
            public void onDownloadFinish() {
                if (dataBean != null && dataBean.monitor != null && dataBean.monitor.packageOpenSuccessUrls != null) {
                    for (String url : dataBean.monitor.packageOpenSuccessUrls) {
                        // 宏替换
                        url = signParam(url);
                        if (TextUtils.isEmpty(url)) continue;
                        getWithTag(url, "onStartAppByPackageNameSuccess", getHeaders());
                    }
                }
            }

            @Override
            public void onInstallFinish() {
                if (dataBean != null && dataBean.monitor != null && dataBean.monitor.openWeChatAppletUrls != null) {
                    for (String url : dataBean.monitor.openWeChatAppletUrls) {
                        // 参数添加
                        url = signParam(url);
                        if (TextUtils.isEmpty(url)) continue;
                        // For "kdxf", install finish sends MP_RESULT=0 while onSkip sends
                        // MP_RESULT=1, both under the same log tag.
                        if ("kdxf".equals(getAdPackageName()))
                            url = url.replace("__MP_RESULT__", "MP_RESULT=0");
                        getWithTag(url, "onOpenWeChatAppletSuccess", getHeaders());
                    }
                }
            }

            @Override
            public void onSkip() {
                if (dataBean != null && dataBean.monitor != null && dataBean.monitor.openWeChatAppletUrls != null) {
                    for (String url : dataBean.monitor.openWeChatAppletUrls) {
                        // 参数添加
                        url = signParam(url);
                        if (TextUtils.isEmpty(url)) continue;
                        if ("kdxf".equals(getAdPackageName()))
                            url = url.replace("__MP_RESULT__", "MP_RESULT=1");
                        getWithTag(url, "onOpenWeChatAppletSuccess", getHeaders());
                    }
                }
            }

            @Override
            public void onVideoStart() {
                if (dataBean != null && dataBean.monitor != null && dataBean.monitor.startAppSuccessUrls != null) {
                    for (String url : dataBean.monitor.startAppSuccessUrls) {
                        YYLog.logD(NATIVE_AD_TAG, "onStartAppByPackageNameSuccess before: " + url);
                        // 参数添加
                        url = signParam(url);
                        if (TextUtils.isEmpty(url)) continue;
                        YYLog.logD(NATIVE_AD_TAG, "onStartAppByPackageNameSuccess after: " + url);
                        getWithTag(url, "onStartAppByPackageNameSuccess", getHeaders());
                    }
                }
            }

            @Override
            public void onVideoEnd() {
            }

            @Override
            public void onRenderFail() {
                if (dataBean != null && dataBean.monitor != null && dataBean.monitor.startAppFailUrls != null) {
                    for (String url : dataBean.monitor.startAppFailUrls) {
                        YYLog.logD(NATIVE_AD_TAG, "onStartAppByPackageNameFail before: " + url);
                        // 参数添加
                        url = signParam(url);
                        if (TextUtils.isEmpty(url)) continue;
                        YYLog.logD(NATIVE_AD_TAG, "onStartAppByPackageNameFail after: " + url);
                        getWithTag(url, "onStartAppByPackageNameFail", getHeaders());
                    }
                }
            }
        };
    }

    @Override
    public DownloadProgressListener getAdExtraInfo() {
        return new DownloadProgressListener() {

            @Override
            public void onStart() {
            }

            // 视频播放进度
            @Override
            public void onProgress(long millis, long progress, long duration) {
                // The position is stored first, so macros in this and later reports see it. The
                // thresholds form an else-if chain, so one call sends at most one quartile. A
                // first call at 80 sends 25%, and the next two calls send 50% and 75%. Each flag
                // is set before its list is checked, so a null list ends the callback with the
                // flag already set.
                setVideoSecond(DspNativeAd.this, millis);
                if (dataBean != null && dataBean.monitor != null) {
                    if (progress >= 25 && !isReached25(DspNativeAd.this)) {
                        setReached25(DspNativeAd.this, true);
                        if (dataBean.monitor.videoProgress25Urls == null) return;
                        for (String url : dataBean.monitor.videoProgress25Urls) {
                            YYLog.logD(NATIVE_AD_TAG, "onProgress before: " + url);
                            // 参数添加
                            url = signParam(url);
                            if (TextUtils.isEmpty(url)) continue;
                            YYLog.logD(NATIVE_AD_TAG, "onProgress after: " + url);
                            getWithTag(url, "onVideoProgress 25%", getHeaders());
                        }
                    } else if (progress >= 50 && !isReached50(DspNativeAd.this)) {
                        setReached50(DspNativeAd.this, true);
                        if (dataBean.monitor.videoProgress50Urls == null) return;
                        for (String url : dataBean.monitor.videoProgress50Urls) {
                            YYLog.logD(NATIVE_AD_TAG, "onProgress before: " + url);
                            // 参数添加
                            url = signParam(url);
                            if (TextUtils.isEmpty(url)) continue;
                            YYLog.logD(NATIVE_AD_TAG, "onProgress after: " + url);
                            getWithTag(url, "onVideoProgress 50%", getHeaders());
                        }
                    } else if (progress >= 75 && !isReached75(DspNativeAd.this)) {
                        setReached75(DspNativeAd.this, true);
                        if (dataBean.monitor.videoProgress75Urls == null) return;
                        for (String url : dataBean.monitor.videoProgress75Urls) {
                            YYLog.logD(NATIVE_AD_TAG, "onProgress before: " + url);
                            // 参数添加
                            url = signParam(url);
                            if (TextUtils.isEmpty(url)) continue;
                            YYLog.logD(NATIVE_AD_TAG, "onProgress after: " + url);
                            getWithTag(url, "onVideoProgress 75%", getHeaders());
                        }
                    }
                }
            }

            @Override
            public void onPause() {
                if (dataBean != null && dataBean.monitor != null && dataBean.monitor.videoPauseUrls != null) {
                    for (String url : dataBean.monitor.videoPauseUrls) {
                        YYLog.logD(NATIVE_AD_TAG, "onPause before: " + url);
                        // 参数添加
                        url = signParam(url);
                        if (TextUtils.isEmpty(url)) continue;
                        YYLog.logD(NATIVE_AD_TAG, "onPause after: " + url);
                        getWithTag(url, "onVideoPause", getHeaders());
                    }
                }
            }

            @Override
            public void onDeleted() {
            }

            // 视频播放完成
            @Override
            public void onFinish() {
                if (dataBean != null && dataBean.monitor != null && dataBean.monitor.videoFinishUrls != null) {
                    for (String url : dataBean.monitor.videoFinishUrls) {
                        YYLog.logD(NATIVE_AD_TAG, "onFinish before: " + url);
                        // 参数添加
                        url = signParam(url);
                        if (TextUtils.isEmpty(url)) continue;
                        YYLog.logD(NATIVE_AD_TAG, "onFinish after: " + url);
                        getWithTag(url, "onVideoFinish", getHeaders());
                    }
                }
            }

            @Override
            public void onRetry() {
            }

            // 视频播放错误
            @Override
            public void onError(int code, String errorMsg) {
            }

            // 视频恢复播放
            @Override
            public void onResume() {
                if (dataBean != null && dataBean.monitor != null && dataBean.monitor.videoResumeUrls != null) {
                    for (String url : dataBean.monitor.videoResumeUrls) {
                        YYLog.logD(NATIVE_AD_TAG, "onResume before: " + url);
                        // 参数添加
                        url = signParam(url);
                        if (TextUtils.isEmpty(url)) continue;
                        YYLog.logD(NATIVE_AD_TAG, "onResume after: " + url);
                        getWithTag(url, "onResume", getHeaders());
                    }
                }
            }

            // 开始播放
            @Override
            public void onPlay(boolean b) {
                // The signed URL is kept in its own variable, so the "after" log shows the
                // original template rather than the sent URL.
                if (dataBean != null && dataBean.monitor != null && dataBean.monitor.videoPlayUrls != null) {
                    for (String url : dataBean.monitor.videoPlayUrls) {
                        YYLog.logD(NATIVE_AD_TAG, "onPlay before: " + url);
                        // 参数添加
                        String signedUrl = signParam(url);
                        if (TextUtils.isEmpty(signedUrl)) continue;
                        YYLog.logD(NATIVE_AD_TAG, "onPlay after: " + url);
                        getWithTag(signedUrl, "onVideoPlay", getHeaders());
                    }
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onInstalled() {
            }
        };
    }

    @Override
    public InstallListener getAdSizeInfo() {
        // Only onStart sends anything here, reporting startInstallUrls.
        return new InstallListener() {

            @Override
            public void onPrepared() {
            }

            @Override
            public void onStart() {
                if (dataBean != null && dataBean.monitor != null && dataBean.monitor.startInstallUrls != null) {
                    for (String url : dataBean.monitor.startInstallUrls) {
                        YYLog.logD(NATIVE_AD_TAG, "onStartInstall before: " + url);
                        // 参数添加
                        url = signParam(url);
                        if (TextUtils.isEmpty(url)) continue;
                        YYLog.logD(NATIVE_AD_TAG, "onStartInstall after: " + url);
                        getWithTag(url, "onStartInstall", getHeaders());
                    }
                }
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
    public DownloadListener2 getAdTagInfo() {
        // Only onStartDownload and onCompleted send anything, reporting startDownloadUrls and
        // downloadCompleteUrls.
        return new DownloadListener2() {
            @Override
            public void onPrepared() {
            }

            @Override
            public void onStartDownload() {
                if (dataBean != null && dataBean.monitor != null && dataBean.monitor.startDownloadUrls != null) {
                    for (String url : dataBean.monitor.startDownloadUrls) {
                        YYLog.logD(NATIVE_AD_TAG, "onStartDownload before: " + url);
                        // 参数添加
                        url = signParam(url);
                        if (TextUtils.isEmpty(url)) continue;
                        YYLog.logD(NATIVE_AD_TAG, "onStartDownload after: " + url);
                        getWithTag(url, "onStartDownload", getHeaders());
                    }
                }
            }

            @Override
            public void onProgress(int i, long l) {
            }

            @Override
            public void onCompleted() {
                if (dataBean != null && dataBean.monitor != null && dataBean.monitor.downloadCompleteUrls != null) {
                    for (String url : dataBean.monitor.downloadCompleteUrls) {
                        YYLog.logD(NATIVE_AD_TAG, "onCompleted before: " + url);
                        // 参数添加
                        url = signParam(url);
                        if (TextUtils.isEmpty(url)) continue;
                        YYLog.logD(NATIVE_AD_TAG, "onCompleted after: " + url);
                        getWithTag(url, "onCompleted", getHeaders());
                    }
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(int i, String s) {

            }
        };
    }

    @Override
    public void performClick(Activity activity, int behavior, boolean downOnDirectView, boolean upOnDirectView) {
        // The base click handling runs first. Click URLs then go through decodeParam, not
        // signParam, so the interaction mode, coordinates and acceleration are filled. The
        // touch-area report follows only when the click list exists, which also guarantees
        // dataBean is non-null for reportTouchInfo.
        super.performClick(activity, behavior, downOnDirectView, upOnDirectView);

        if (dataBean != null && dataBean.monitor != null && dataBean.monitor.viewClickUrls != null) {
            for (String url : dataBean.monitor.viewClickUrls) {
                YYLog.logD(NATIVE_AD_TAG, "onAdViewClick before: " + url);
                // 参数添加
                url = decodeParam(url);
                if (TextUtils.isEmpty(url)) continue;
                YYLog.logD(NATIVE_AD_TAG, "onAdViewClick after: " + url);
                getWithTag(url, "ViewClick", getHeaders());
            }
            reportTouchInfo();
        }
    }

    @Override
    public void registerViewForInteraction(View view) {
        YYLog.logD(NATIVE_AD_TAG, "onAdViewExposed");
        // Exposure URLs go through wrapParam, which is the plain signParam pass, with no
        // interaction-mode or acceleration handling.
        if (dataBean != null && dataBean.monitor != null && dataBean.monitor.viewExposedUrls != null) {
            for (String url : dataBean.monitor.viewExposedUrls) {
                YYLog.logD(NATIVE_AD_TAG, "onAdViewExposed cp:" + getAdPackageName() + " before: " + url);
                url = wrapParam(url);
                if (TextUtils.isEmpty(url)) continue;
                YYLog.logD(NATIVE_AD_TAG, "onAdViewExposed after: " + url);
                getWithTag(url, "ViewExposed", getHeaders());
            }
        }
    }

    private void reportTouchInfo() {
        // The platform config's mode picks the single cpId that gets a touch report: "xhlyapi" in
        // new mode and "xxlyapi" otherwise. dataBean is dereferenced without a check, relying on
        // performClick's guard.
        if (AdManager.getInstance().getPlatConfig().isNewMode()) {
            if (!"xhlyapi".equals(getAdPackageName()))
                return;
        } else {
            if (!"xxlyapi".equals(getAdPackageName()))
                return;
        }

        // Sizes are sent as given and coordinates are truncated to int. sid and creative_id are
        // copied from the report URL's own query when they are non-empty, and the result is posted
        // through AdReporter.postAdReport.
        if (touchListener != null && !TextUtils.isEmpty(dataBean.clickAreaReportUrl)) {
            String url = dataBean.clickAreaReportUrl;
            TouchInfo touchInfo = new TouchInfo();
            touchInfo.width = String.valueOf(touchListener.getWidth());
            touchInfo.height = String.valueOf(touchListener.getHeight());
            touchInfo.downX = String.valueOf((int) touchListener.getDownX());
            touchInfo.downY = String.valueOf((int) touchListener.getDownY());
            touchInfo.upX = String.valueOf((int) touchListener.getUpX());
            touchInfo.upY = String.valueOf((int) touchListener.getUpY());
            touchInfo.clickElement = getTitle();

            Map<String, String> params = parseQueryParams(url);
            // 添加sid参数
            if (params.containsKey("sid") && !TextUtils.isEmpty(params.get("sid"))) {
                touchInfo.sessionId = params.get("sid");
            }
            // 添加创造id参数
            if (params.containsKey("creative_id") && !TextUtils.isEmpty(params.get("creative_id"))) {
                touchInfo.creativeId = params.get("creative_id");
            }
            AdReporter.postAdReport(url, getHeaders(), touchInfo);
        }
    }

    @Override
    public void onAdClose() {

    }

    /**
     * A URL without "?" is parsed whole as its query, because indexOf returns -1 and -1+1 is 0.
     * "+" becomes a space, but no percent-decoding happens, so "a?sid=x+y&flag" gives {sid="x y",
     * flag=null}. A pair starting with "=" keeps its full text as the key, a repeated key keeps
     * the last value, and LinkedHashMap keeps query order. A null URL throws inside the try and
     * yields an empty map.
     */
    public static Map<String, String> parseQueryParams(String url) {
        Map<String, String> map = new LinkedHashMap<>();
        try {
            String query = url.substring(url.indexOf("?") + 1);
            String[] pairs = query.split("&");
            for (String pair : pairs) {
                int idx = pair.indexOf("=");
                String key = idx > 0 ? pair.substring(0, idx) : pair;
                if (key.contains("+")) {
                    key = key.replace("+", " ");
                }
                String value = idx > 0 && pair.length() > idx + 1 ? pair.substring(idx + 1) : null;
                if (value != null && value.contains("+")) {
                    value = value.replace("+", " ");
                }
                map.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 是否竞价广告
     */
    private boolean isBiddingAd() {
        // ecpmMode 2 marks a bidding ad, which drives both isExpired and the refresh choice in
        // getMaterialSubType.
        if (dataBean == null) return false;
        return dataBean.ecpmMode == 2;
    }

    /**
     * 字符替换
     */
    @Override
    public String wrapParam(String url) {
        // wrapParam and formatParam both delegate to signParam. formatParam ignores its progress
        // argument.
        return signParam(url);
    }

    /**
     * 替换字符
     */
    @Override
    public String formatParam(String url, int progress) {
        return signParam(url);
    }

    /**
     * 替换点击上报链接中的宏
     */
    @Override
    public String decodeParam(String url) {
        YYLog.logD(POSITION_TAG, "=============================替换开始=================================");
        YYLog.logD(POSITION_TAG, "替换前url:"+ url + " interactionListener:" + touchListener);
        // An empty input gives "". With data and a macro table, the steps run in order: the
        // generic signParam pass, then the interaction mode, coordinates and acceleration. The
        // interaction mode is replaced only when its macro, clickMacro and shakeMacro are all
        // non-empty, using shakeMacro for click type 2 and clickMacro otherwise.
        if (TextUtils.isEmpty(url))
            return "";
        if (dataBean != null && dataBean.macro != null) {
            YYLog.logD(POSITION_TAG, "dataBean.macro:" + new Gson().toJson(dataBean.macro));
            YYLog.logD(POSITION_TAG, "@1 clickMacro:" + dataBean.clickMacro + " shakeMacro:" + dataBean.shakeMacro + " interactiveMode:" + dataBean.macro.interactiveMode);
            url = signParam(url);
            AdResponse.Data.AdContent.Macro macros = dataBean.macro;
            // 替换点击/摇一摇分类型上报的链接转换
            if (!TextUtils.isEmpty(macros.interactiveMode)
                    && !TextUtils.isEmpty(dataBean.clickMacro)
                    && !TextUtils.isEmpty(dataBean.shakeMacro)) {
                YYLog.logD(POSITION_TAG, "@2开始点击类型替换，点击类型宏:" + touchListener.getClickType());
                if (2 == touchListener.getClickType()) {
                    url = url.replace(macros.interactiveMode, dataBean.shakeMacro);
                } else {
                    url = url.replace(macros.interactiveMode, dataBean.clickMacro);
                }
            }
            url = replaceCoordinates(url);
            // 替换加速度
            if (2 == touchListener.getClickType() && !TextUtils.isEmpty(macros.xMaxAcc)
                    && !TextUtils.isEmpty(macros.yMaxAcc) && !TextUtils.isEmpty(macros.zMaxAcc)) {
                // Acceleration is scaled by 100 and truncated, so 1.234 becomes 123. When all
                // three axes come out 0, each is sent as -999.
                int xAcc = (int) (touchListener.getXAcc() * 100);
                int yAcc = (int) (touchListener.getYAcc() * 100);
                int zAcc = (int) (touchListener.getZAcc() * 100);
                // 三轴加速度都为0时按无效处理
                if (xAcc == 0 && yAcc == 0 && zAcc == 0) {
                    xAcc = -999;
                    yAcc = -999;
                    zAcc = -999;
                }
                YYLog.logD(POSITION_TAG, "@11 x加速度:" + xAcc + " y加速度:" + yAcc + " z加速度:" + zAcc);
                url = url.replace(macros.xMaxAcc, String.valueOf(xAcc)).replace(macros.yMaxAcc, String.valueOf(yAcc))
                        .replace(macros.zMaxAcc, String.valueOf(zAcc));
            }

            // 非摇一摇类型需要把加速度替换成空
            if (2 != touchListener.getClickType() && "oppo".equals(getAdPackageName())) {
                // For "oppo" non-shake clicks, the acceleration placeholders are blanked.
                // interactiveMode is also set to clickMacro, which covers URLs where the earlier
                // step was skipped because a macro was missing.
                url = url.replace(macros.xMaxAcc, "").replace(macros.yMaxAcc, "")
                        .replace(macros.zMaxAcc, "").replace(macros.interactiveMode, dataBean.clickMacro);
            }
            YYLog.logD(POSITION_TAG, "@12 替换后url:" + url);
        }
        return url;
    }

    /**
     * 上报链接宏替换
     */
    @Override
    public String signParam(String url) {
        // A null or empty URL becomes "", which every caller treats as a signal to skip sending.
        // Anything else goes through encryptParam.
        if (TextUtils.isEmpty(url)) return "";
        return encryptParam(url);
    }

    /**
     * Uses AES in ECB mode with PKCS5 padding, and takes both key and content bytes in the
     * platform default charset. The ciphertext is returned as Base64Util text, and any exception
     * makes the result "0".
     */
    private String aesEncrypt(String content) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            SecretKeySpec secretKey = new SecretKeySpec(AES_KEY.getBytes(), "AES");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            byte[] cipherText = cipher.doFinal(content.getBytes());
            return Base64Util.encode(cipherText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

}
