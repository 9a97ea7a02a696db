/*
 * Adapts one parsed ad response to the shared native-ad contract. Getters read the first slot id
 * from nativeAd and the creative's text, images, video, app details and price from dataBean,
 * URL-decoding text and returning null, "" or 0 when parts are missing. Lifecycle hooks and the
 * listeners returned by getAdStyle, getAdTagInfo, getAdExtraInfo and getAdSizeInfo all report the
 * same way: they pick the monitor whose eventType matches, fill each URL's macros from
 * touchListener via encryptParam, and send it with getWithTag and getHeaders. Bid outcomes go
 * through setPrice, which sends nurl, and reportEvent, which fills the loss macros of lurl through
 * replaceAuctionMacros. The listeners read dataBean when they fire, not when they are created.
 */
package ad.response.model;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.evveza.ad.R;
import com.evveza.common.YYLog;
import com.evveza.common.util.Util;
import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ad.callback.AdStateListener;
import app.ad.callback.DownloadListener2;
import app.ad.callback.DownloadProgressListener;
import app.ad.callback.InstallListener;
import app.ad2.BaseNativeAd;
import app.ad.sdk.core.util.AdUrlUtil;
import app.ad.sdk.api.source.common.cp.CpIdMapper;

/**
 * The first type argument is the whole response, held in the inherited nativeAd field. The second
 * is one slot's content, held in dataBean. Neither field is assigned in this class.
 */
public class HuaweiAdAdapter extends BaseNativeAd<AdResponse, AdResponse.SlotResponse.Content> {

    /**
     * Log tag for the YYLog debug lines written while reporting bid results.
     */
    private static final String TAG = "HWApi";

    @Override
    public String getId() {
        // Only the first slot is consulted. A missing response, a null slot list or an empty slot
        // list all give "".
        if (nativeAd != null && nativeAd.slotList != null && nativeAd.slotList.size() > 0) {
            return nativeAd.slotList.get(0).slotId;
        }
        return "";
    }

    @Override
    public String getSlotId() {
        return null;
    }

    @Override
    public String getTitle() {

        // A null or empty title gives null, while a failed decode gives "", so callers can see two
        // different empty results.
        if (dataBean == null || dataBean.metaData == null || TextUtils.isEmpty(dataBean.metaData.title)) {
            return null;
        }
        String title = "";
        try {
            // For example, "Free%20Game+Now" decodes to "Free Game Now", because URLDecoder turns
            // both %20 and + into a space.
            title = URLDecoder.decode(dataBean.metaData.title, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return title;
    }

    @Override
    public String getDesc() {
        // The label serves as the description, with the same null-versus-"" rules as getTitle.
        if (dataBean == null || dataBean.metaData == null || TextUtils.isEmpty(dataBean.metaData.label)) {
            return null;
        }
        String desc = "";
        try {
            desc = URLDecoder.decode(dataBean.metaData.label, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return desc;
    }

    @Override
    public String getIconUrl() {

        // Gives "" only when the app block is missing. If the block is present but has no appIcon,
        // the result can still be null.
        if (dataBean == null || dataBean.metaData == null || dataBean.metaData.apkInfo == null) {
            return "";
        }
        return dataBean.metaData.apkInfo.appIcon;
    }

    @Override
    public String getAdPackageName() {
        // The same source key is passed as the first argument when getAppInfo builds ApiAppInfo.
        return "huaweiapi";
    }

    @Override
    public int getAdType() {
        return 0;
    }

    @Override
    public AdStateListener getAdStyle() {
        // Each call builds a new listener. Its callbacks reach dataBean through the enclosing
        // adapter, so they report the content held at the moment they run.
        return new AdStateListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onClick() {

            }

            @Override
            public void onClose() {

            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoEnd() {
                // Reports "intentSuccess" monitors. The first monitor with this eventType and a
                // non-null url list is sent in full. A match whose list is null is skipped, so a
                // later match can still fire. The return after the inner loop stops any further
                // matches from being sent.
                if (dataBean != null && dataBean.monitors != null) {
                    for (AdResponse.SlotResponse.Content.Monitor monitor : dataBean.monitors) {

                        if ("intentSuccess".equals(monitor.eventType)) {

                            if (monitor.url == null) {
                                continue;
                            }

                            String clickUrl;
                            for (String url : monitor.url) {
                                if (TextUtils.isEmpty(url)) {
                                    continue;
                                }

                                // Macros are filled separately for each URL, using the touch state
                                // at the time of the callback.
                                clickUrl = encryptParam(url);
                                getWithTag(clickUrl,"onAppInstallByScheme",getHeaders());
                            }
                            return;
                        }
                    }
                }
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onSkip() {

            }

            @Override
            public void onRenderFail() {

            }

            @Override
            public void onDownloadStart() {

            }

            @Override
            public void onDownloadFinish() {
                // Reports "appOpen" monitors, with the same first-match rule as onVideoEnd.
                if (dataBean != null && dataBean.monitors != null) {
                    for (AdResponse.SlotResponse.Content.Monitor monitor : dataBean.monitors) {

                        if ("appOpen".equals(monitor.eventType)) {

                            if (monitor.url == null) {
                                continue;
                            }

                            String clickUrl;
                            for (String url : monitor.url) {
                                if (TextUtils.isEmpty(url)) {
                                    continue;
                                }

                                clickUrl = encryptParam(url);
                                getWithTag(clickUrl, "onInvokeAppSuccessByScheme", getHeaders());
                            }
                            return;
                        }
                    }
                }
            }

            @Override
            public void onInstallFinish() {

            }
        };
    }

    @Override
    public String getCoverUrl() {
        return null;
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public int getMaterialHeight() {
        // The first image's height is used, or 0 when there are no images.
        if(dataBean == null || dataBean.metaData == null || dataBean.metaData.imageInfo == null || dataBean.metaData.imageInfo.size() <= 0){
            return 0;
        }
        return dataBean.metaData.imageInfo.get(0).height;
    }

    @Override
    public String getVideoUrl() {

        // Gives "" without video info. If videoInfo is present, videoDownloadUrl is returned as it
        // is, even when null.
        if (dataBean == null || dataBean.metaData == null || dataBean.metaData.videoInfo == null) {
            return "";
        }
        return dataBean.metaData.videoInfo.videoDownloadUrl;
    }

    @Override
    public boolean isExpired() {
        return false;
    }

    @Override
    public int getTemplateType() {
        return 0;
    }

    @Override
    public ApiAppInfo getAppInfo() {

        // Returns null rather than an empty object when the app block is missing, so callers must
        // check.
        if (dataBean == null || dataBean.metaData == null || dataBean.metaData.apkInfo == null) {
            return null;
        }
        String appName = "";
        String packName = dataBean.metaData.apkInfo.packageName;
        String devName = dataBean.metaData.apkInfo.developerName;
        String version = dataBean.metaData.apkInfo.versionName;
        String permissionUrl = dataBean.metaData.apkInfo.permissionUrl;
        String privacyUrl = dataBean.metaData.privacyUrl;
        String introduceText = "";

        // Both decodes share one try block. If decoding the app name fails, the description stays
        // "" as well, because its decode is never reached.
        try {
            appName = URLDecoder.decode(dataBean.metaData.apkInfo.appName, "UTF-8");
            introduceText = URLDecoder.decode(dataBean.metaData.apkInfo.appDesc, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Keyed by the decoded permission label, so a repeated label keeps the description of its
        // last entry.
        Map<String, String> permission = new HashMap<>();

        if (dataBean.metaData.apkInfo.permissions != null) {
            for (AdResponse.SlotResponse.Content.MetaData.ApkInfo.Permission appEntry : dataBean.metaData.apkInfo.permissions) {
                String name = "";
                String value = "";

                try {
                    if (!TextUtils.isEmpty(appEntry.permissionLabel)) {
                        name = URLDecoder.decode(appEntry.permissionLabel, "UTF-8");
                    }
                    // This continue sits inside the try block and still skips the put below, so
                    // entries without a readable label are dropped.
                    if (TextUtils.isEmpty(name)) {
                        continue;
                    }

                    if (!TextUtils.isEmpty(appEntry.groupDesc)) {
                        value = URLDecoder.decode(appEntry.groupDesc, "UTF-8");
                    }
                    // When an entry has no group description, a text is looked up from the label
                    // through AdUrlUtil.getPermissionDesc.
                    if (TextUtils.isEmpty(value)) {
                        value = AdUrlUtil.getPermissionDesc(name);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                permission.put(name, value);
            }
        }

        // versionCode and fileSize are passed through without conversion.
        ApiAppInfo appInfo = new ApiAppInfo("huaweiapi", appName, packName, devName, version, permissionUrl, dataBean.metaData.apkInfo.versionCode, permission);
        appInfo.setIntroduceUrl(privacyUrl);
        appInfo.setIntroduceText(introduceText);
        appInfo.setApkSize(dataBean.metaData.apkInfo.fileSize);

        return appInfo;
    }

    @Override
    public int getEcpm() {
        if (dataBean == null) {
            return 0;
        }
        // The price is scaled by 100 and truncated toward zero. For example, a price of 1.237
        // gives 123.7, which becomes 123.
        return (int) (dataBean.price * 100.0F);
    }

    @Override
    public int getShakeSensitivity() {
        return 0;
    }

    @Override
    public boolean isDirectRedirect() {
        return false;
    }

    @Override
    public String getAdTag() {
        return null;
    }

    @Override
    public int getSplashLogoResId() {
        return R.mipmap.yyad_logo_splash_hw;
    }

    @Override
    public String getAdText() {
        return null;
    }

    @Override
    public int getMaterialWidth() {
        if (dataBean == null || dataBean.metaData == null || dataBean.metaData.imageInfo == null || dataBean.metaData.imageInfo.size() <= 0) {
            return 0;
        }
        // The width of the first image is used, or 0 when there are no images.
        return dataBean.metaData.imageInfo.get(0).width;
    }

    @Override
    public int getLogoResId() {
        return R.mipmap.yyad_logo_com_hw;
    }

    @Override
    public int getIconResId() {
        return R.mipmap.yyad_icon_huawei;
    }

    @Override
    public DownloadListener2 getAdTagInfo() {

        return new DownloadListener2() {
            @Override
            public void onStartDownload() {
                // Reports "downloadstart" monitors when a download begins, with the same
                // first-match rule as the other hooks.
                if (dataBean != null && dataBean.monitors != null) {
                    for (AdResponse.SlotResponse.Content.Monitor monitor : dataBean.monitors) {
                        if ("downloadstart".equals(monitor.eventType)) {

                            if (monitor.url == null) {
                                continue;
                            }

                            String clickUrl;
                            for (String url : monitor.url) {
                                if (TextUtils.isEmpty(url)) {
                                    continue;
                                }

                                clickUrl = encryptParam(url);
                                getWithTag(clickUrl,"onDownloadCompleted",getHeaders());
                            }
                            return;
                        }
                    }
                }
            }

            @Override
            public void onProgress(int progress, long size) {

            }

            @Override
            public void onPrepared() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(int code, String error) {

            }

            @Override
            public void onCompleted() {
                // Reports "download" monitors when a download completes.
                if (dataBean != null && dataBean.monitors != null) {
                    for (AdResponse.SlotResponse.Content.Monitor monitor : dataBean.monitors) {
                        if ("download".equals(monitor.eventType)) {

                            if (monitor.url == null) {
                                continue;
                            }

                            String clickUrl;
                            for (String url : monitor.url) {
                                if (TextUtils.isEmpty(url)) {
                                    continue;
                                }

                                clickUrl = encryptParam(url);
                                getWithTag(clickUrl,"onDownloadCompleted",getHeaders());
                            }
                            return;
                        }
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

            @Override
            public void onPause() {
                // Reports "playPause" monitors.
                if (dataBean != null && dataBean.monitors != null) {
                    for (AdResponse.SlotResponse.Content.Monitor monitor : dataBean.monitors) {
                        if ("playPause".equals(monitor.eventType)) {

                            if (monitor.url == null) {
                                continue;
                            }

                            String clickUrl;
                            for (String url : monitor.url) {
                                if (TextUtils.isEmpty(url)) {
                                    continue;
                                }

                                clickUrl = encryptParam(url);

                                getWithTag(clickUrl,"onVideoPause",getHeaders());
                            }
                            return;
                        }
                    }
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onDeleted() {

            }

            @Override
            public void onResume() {
                // Reports "playResume" monitors.
                if (dataBean != null && dataBean.monitors != null) {
                    for (AdResponse.SlotResponse.Content.Monitor monitor : dataBean.monitors) {
                        if ("playResume".equals(monitor.eventType)) {

                            if (monitor.url == null) {
                                continue;
                            }

                            String clickUrl;
                            for (String url : monitor.url) {
                                if (TextUtils.isEmpty(url)) {
                                    continue;
                                }

                                clickUrl = encryptParam(url);
                                getWithTag(clickUrl,"onVideoResume",getHeaders());
                            }

                            return;
                        }
                    }
                }
            }

            @Override
            public void onProgress(long percent, long block, long size) {

            }

            @Override
            public void onRetry() {

            }

            @Override
            public void onError(int code, String error) {

            }

            @Override
            public void onFinish() {
                // Reports "playEnd" monitors.
                if (dataBean != null && dataBean.monitors != null) {
                    for (AdResponse.SlotResponse.Content.Monitor monitor : dataBean.monitors) {
                        if ("playEnd".equals(monitor.eventType)) {

                            if (monitor.url == null) {
                                continue;
                            }

                            String clickUrl;
                            for (String url : monitor.url) {
                                if (TextUtils.isEmpty(url)) {
                                    continue;
                                }

                                clickUrl = encryptParam(url);
                                getWithTag(clickUrl,"onVideoFinish",getHeaders());
                            }

                            return;
                        }
                    }
                }
            }

            @Override
            public void onInstalled() {

            }

            @Override
            public void onPlay(boolean isFirst) {
                // Reports "playStart" monitors on every call, whatever the value of isFirst.
                if (dataBean != null && dataBean.monitors != null) {
                    for (AdResponse.SlotResponse.Content.Monitor monitor : dataBean.monitors) {
                        if ("playStart".equals(monitor.eventType)) {

                            if (monitor.url == null) {
                                continue;
                            }

                            String clickUrl;
                            for (String url : monitor.url) {
                                if (TextUtils.isEmpty(url)) {
                                    continue;
                                }

                                clickUrl = encryptParam(url);
                                getWithTag(clickUrl,"onVideoPlay",getHeaders());
                            }

                            return;
                        }
                    }
                }
            }
        };
    }

    @Override
    public InstallListener getAdSizeInfo() {
        return new InstallListener() {
            @Override
            public void onStart() {
                // Reports "install" monitors when installation starts.
                if (dataBean != null && dataBean.monitors != null) {
                    for (AdResponse.SlotResponse.Content.Monitor monitor : dataBean.monitors) {
                        if ("install".equals(monitor.eventType)) {

                            if (monitor.url == null) {
                                continue;
                            }

                            String clickUrl;
                            for (String url : monitor.url) {
                                if (TextUtils.isEmpty(url)) {
                                    continue;
                                }

                                clickUrl = encryptParam(url);
                                getWithTag(clickUrl, "onStartInstall", getHeaders());
                            }
                            return;
                        }
                    }
                }
            }

            @Override
            public void onInstallEnd() {

            }

            @Override
            public void onPrepared() {

            }

            @Override
            public void onCancel() {

            }
        };
    }

    @Override
    public int getBehavior() {

        // Without content the result is 0. interactionType 2 or 5 maps to 13, and every other
        // value maps to 10.
        if (dataBean == null) {
            return 0;
        }
        if (dataBean.interactionType == 2 || dataBean.interactionType == 5) {
            return 13;
        }
        return 10;
    }

    @Override
    public List<String> getImageUrls() {
        // A new list is built on each call, so callers may change it. URLs keep the order of
        // imageInfo, and null entries are added as they are.
        List<String> list = new ArrayList<>();
        if (dataBean == null || dataBean.metaData == null || dataBean.metaData.imageInfo == null || dataBean.metaData.imageInfo.size() <= 0) {
            return list;
        }

        for (AdResponse.SlotResponse.Content.MetaData.ImageInfo imageInfo : dataBean.metaData.imageInfo) {
            list.add(imageInfo.url);
        }

        return list;
    }

    @Override
    public long getExpireTime() {
        // endTime is returned only when the content carries video info. Otherwise the result is 0.
        if (dataBean == null || dataBean.metaData == null || dataBean.metaData.videoInfo == null) {
            return 0;
        }
        return dataBean.endTime;
    }

    @Override
    public String getDeepLink() {
        return null;
    }

    @Override
    public String getOpenUrl() {
        if (dataBean == null || dataBean.metaData == null || TextUtils.isEmpty(dataBean.metaData.clickUrl)) {
            return "";
        }

        String openUrl = "";
        // 华为使用 hwpps:// 协议，直接返回，否则解码
        if (dataBean.metaData.clickUrl.startsWith("hwpps://landingpage")) {
            openUrl = dataBean.metaData.clickUrl;
        } else {
            // Any other click URL is URL-decoded. If decoding fails, the result is "".
            try {
                openUrl = URLDecoder.decode(dataBean.metaData.clickUrl, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return openUrl;
    }

    @Override
    public String getWebUrl() {
        if (dataBean == null || dataBean.metaData == null || dataBean.metaData.apkInfo == null) {
            return "";
        }
        // detailUrl is preferred, and secondUrl is used when detailUrl is empty. The result can
        // still be null or empty if both are.
        String webUrl = dataBean.metaData.apkInfo.detailUrl;
        if (TextUtils.isEmpty(webUrl)) {
            webUrl = dataBean.metaData.apkInfo.secondUrl;
        }
        return webUrl;
    }

    @Override
    public String getFallbackUrl() {
        return null;
    }

    @Override
    public String getExtra() {
        return "";
    }

    @Override
    public String getAppDownloadUrl() {
        if (dataBean == null || dataBean.metaData == null) {
            return "";
        }
        // Gives "" for a missing app block. If the block exists but has no url, the result is
        // null.
        return dataBean.metaData.apkInfo == null ? "" : dataBean.metaData.apkInfo.url;
    }

    @Override
    public void setPrice(int price) {
        super.setPrice(price);

        YYLog.logD(TAG, "竞价成功,价格：" + getEcpm() + "，排名第二的价格:" + price);
        // Without a win URL nothing is sent, although the log line above has already been written.
        if (dataBean == null || dataBean.nurl == null || TextUtils.isEmpty(dataBean.nurl)) {
            return;
        }
        if (price <= 0) {
            price = getEcpm();
        }
        YYLog.logD(TAG,"biddingSuccess before: " + dataBean.nurl);
        // Only the AUCTION_LOSS token is filled, with "0". For example, "...?loss=AUCTION_LOSS"
        // becomes "...?loss=0", and any other macro is sent unchanged.
        String nurl = dataBean.nurl.replace(AUCTION_LOSS, "0");
        YYLog.logD(TAG,"biddingSuccess after: " + nurl);
        getWithTag(nurl,"biddingSuccess",getHeaders());
    }

    @Override
    public void reportEvent(int price, int code, String rivalName) {

        YYLog.logD(TAG, "biddingFail price:" + price);

        // Without a loss URL nothing is sent.
        if (dataBean == null || dataBean.lurl == null || TextUtils.isEmpty(dataBean.lurl)) {
            return;
        }
        YYLog.logD(TAG,"biddingFail before: " + dataBean.lurl);
        // The price, code and rival name passed in become the loss URL's macros.
        String nurl = replaceAuctionMacros(dataBean.lurl, code, price, rivalName);
        YYLog.logD(TAG,"biddingFail after: " + nurl);
        getWithTag(nurl,"biddingFail",getHeaders());
    }

    /**
     * Fills the loss macros of url and returns the new string. For example, with code 1, price 500
     * and an empty rivalName, "l=AUCTION_LOSS&c=AUCTION_CURRENCY" becomes "l=103&c=CNY", and any
     * AUCTION_CP_ID token stays as written.
     */
    public String replaceAuctionMacros(String url, int code, int price, String rivalName) {
        // Only code 1 maps to 103. Any other value, including 0 or a negative number, maps to 102.
        int loseCode = code == 1 ? RESPONSE_CODE_LOSS_BY_PRICE : RESPONSE_CODE_LOSS_OTHER;
        String auctionPrice = CpIdMapper.formatPrice(price);
        // The rival token is filled only for a non-empty name, using the id from
        // CpIdMapper.getCpId.
        if (!TextUtils.isEmpty(rivalName)) {
            url = url.replace(AUCTION_CP_ID, CpIdMapper.getCpId(rivalName));
        }
        // String.replace swaps every occurrence of a token, not just the first.
        return url.replace(AUCTION_LOSS, String.valueOf(loseCode))
                .replace(AUCTION_PRICE, auctionPrice)
                .replace(AUCTION_CURRENCY, "CNY");
    }

    /**
     * These tokens are matched literally inside nurl and lurl. Changing their text changes which
     * part of the URL gets filled.
     */
    private static final String AUCTION_PRICE = "AUCTION_PRICE";
    private static final String AUCTION_CURRENCY = "AUCTION_CURRENCY"; //价格货币单位
    private static final String AUCTION_LOSS = "AUCTION_LOSS";
    private static final String AUCTION_CP_ID = "AUCTION_CP_ID"; //DSP CP名称
    /**
     * Loss codes written into AUCTION_LOSS. 103 is used for code 1, and 102 for every other code.
     */
    private static final int RESPONSE_CODE_LOSS_BY_PRICE = 103;
    private static final int RESPONSE_CODE_LOSS_OTHER = 102;

    @Override
    public void performClick(Activity mAct, int tagId, boolean isDirectView, boolean isClick2) {
        // The base click handling runs first. Then the "click" monitors are sent, using the touch
        // data held in touchListener.
        super.performClick(mAct, tagId, isDirectView, isClick2);
        if (dataBean == null || dataBean.monitors == null) {
            return;
        }
        for (AdResponse.SlotResponse.Content.Monitor monitor : dataBean.monitors) {

            if ("click".equals(monitor.eventType)) {

                if (monitor.url == null) {
                    continue;
                }

                String clickUrl;
                for (String url : monitor.url) {
                    if (TextUtils.isEmpty(url)) {
                        continue;
                    }
                    clickUrl = encryptParam(url);
                    getWithTag(clickUrl, "onAdViewClick", getHeaders());
                }
                return;
            }
        }
    }

    @Override
    public void registerViewForInteraction(View clickView) {

        // Sends the "imp" monitors, with the same first-match rule. Nothing here records that they
        // were sent, so each call sends them again.
        if (dataBean == null || dataBean.monitors == null) {
            return;
        }
        for (AdResponse.SlotResponse.Content.Monitor monitor : dataBean.monitors) {
            if ("imp".equals(monitor.eventType)) {

                if (monitor.url == null) {
                    continue;
                }

                String displayUrl;
                for (String url : monitor.url) {
                    if (TextUtils.isEmpty(url)) {
                        continue;
                    }

                    displayUrl = encryptParam(url);

                    getWithTag(displayUrl, "onAdViewExposed", getHeaders());
                }
                return;
            }
        }
    }

    @Override
    public String formatUrl(String url, long width, long height) {
        return null;
    }

    /**
     * True only for interactionType 2, while getBehavior also maps 5 to 13.
     */
    public boolean isDownloadInteraction() {
        return dataBean != null && dataBean.interactionType == 2;
    }

    @Override
    public String getAdSource() {
        return null;
    }

    @Override
    public int getBookId() {
        return 0;
    }

    @Override
    public String getPlaceId() {
        return null;
    }

    @Override
    public String decodeParam(String url) {
        return null;
    }

    @Override
    public String signParam(String url) {
        return null;
    }

    @Override
    public String wrapParam(String url) {
        return null;
    }

    @Override
    public String formatParam(String url, int progress) {
        return null;
    }

    @Override
    public String encryptParam(String url) {

        // A null or empty URL gives "" at once, without touching touchListener.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // touchListener is used without a null check, so it must be set before any monitor fires.
        int clickType = touchListener.getClickType();
        // For clickType 2, only width, height, density and SLD (set to 2) are filled. Coordinate
        // and time macros stay in the URL unchanged.
        if (clickType == 2) {
            url = url.replace("__HW_W__", "" + touchListener.getWidth())
                    .replace("__HW_H__", "" + touchListener.getHeight())
                    .replace("__HW_DENSITY__", String.valueOf(Util.Size.getDensity()))
                    .replace("__HW_SLD__", String.valueOf(2));
        } else {
            // The cast truncates the coordinate, and any result of 0 or below is sent as -999. For
            // example, a down X of 0.6 becomes 0 and is then replaced by -999.
            int downX = (int) touchListener.getDownX();
            if (downX <= 0) {
                downX = -999;
            }
            int downY = (int) touchListener.getDownY();
            if (downY <= 0) {
                downY = -999;
            }

            int upX = (int) touchListener.getUpX();
            if (upX <= 0) {
                upX = -999;
            }
            int upY = (int) touchListener.getUpY();
            if (upY <= 0) {
                upY = -999;
            }

            // Width and height are inserted by string concatenation, and SLD is set to 0 in this
            // branch.
            url = url.replace("__HW_W__", "" + touchListener.getWidth())
                    .replace("__HW_H__", "" + touchListener.getHeight())
                    .replace("__HW_DOWN_X__", String.valueOf(downX))
                    .replace("__HW_DOWN_Y__", String.valueOf(downY))
                    .replace("__HW_UP_X__", String.valueOf(upX))
                    .replace("__HW_UP_Y__", String.valueOf(upY))
                    .replace("__HW_DOWN_TIME__", "" + touchListener.getDownTime())
                    .replace("__HW_UP_TIME__", "" + touchListener.getUpTime())
                    .replace("__HW_DENSITY__", String.valueOf(Util.Size.getDensity()))
                    .replace("__HW_SLD__", String.valueOf(0));
        }

        return url;
    }

    @Override
    public boolean isValid() {
        // The lifetime is in milliseconds, matching currentTimeMillis. 1,200,000 ms is 20 minutes.
        long expireTime = 1200000L;

        // For place 6 the lifetime becomes 5,000,000 ms, which is 83 minutes and 20 seconds.
        if (bridgeSlot != null && bridgeSlot.place == 6) {
            expireTime = 5000000;
        }

        // The comparison is strict, so an ad whose age is exactly the limit already counts as
        // invalid.
        return System.currentTimeMillis() - createTime < expireTime;
    }

    @Override
    public int getMaterialType() {
        // A null or empty ad gives 0.
        if (dataBean == null || isEmptyAd()) {
            return 0;
        }
        // creativeType 6, 9, 11 or 106 gives 2, and every other value gives 1.
        if (dataBean.creativeType == 6 ||
                dataBean.creativeType == 9 ||
                dataBean.creativeType == 11 ||
                dataBean.creativeType == 106) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public int getMaterialSubType() {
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
    public void onAdClose() {

        // Reports "userclose" monitors, with the same first-match rule as the other hooks.
        if (dataBean == null || dataBean.monitors == null) {
            return;
        }

        for (AdResponse.SlotResponse.Content.Monitor monitor : dataBean.monitors) {
            if ("userclose".equals(monitor.eventType)) {

                if (monitor.url == null) {
                    continue;
                }

                String clickUrl;
                for (String url : monitor.url) {
                    if (TextUtils.isEmpty(url)) {
                        continue;
                    }
                    clickUrl = encryptParam(url);
                    getWithTag(clickUrl,"onAdClose",getHeaders());
                }
                return;
            }
        }
    }
}
