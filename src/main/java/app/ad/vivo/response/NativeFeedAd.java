/*
 * Adapts one ad item from a VivoAdResponse into the BaseNativeAd shape. bindAdData copies the
 * item's fields into the public fields, picks image or video material and one of four click
 * behaviors, builds app info for download ads, and indexes the item's tracking entries by event id
 * in actionUrls. The getters hand those fields to the rendering layer, sometimes under other
 * names; for example, getWebUrl returns the deeplink. The listener objects, performClick,
 * registerViewForInteraction and reportEvent turn later lifecycle callbacks into tracking calls by
 * filling placeholders in stored URLs and sending them through reportUrl. Until binding runs,
 * actionUrls is empty and those reporters send nothing.
 */
package app.ad.vivo.response;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.evveza.ad.R;
import com.evveza.common.net.YYNet;
import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.ads.core.AdSdk;
import app.ad2.BaseNativeAd;
import app.ads.loader.AdRequest;
import ad.response.BidStrategy;
import app.ad.callback.AdStateListener;
import app.ad.callback.DownloadListener2;
import app.ad.callback.DownloadProgressListener;
import app.ad.callback.InstallListener;
import ad.nativeutil.NativeAdUtils;

public class NativeFeedAd extends BaseNativeAd<VivoAdResponse, VivoAdResponse.AdItem> {

    /**
     * As filled by bindAdData, packageName holds the item's download URL, sourceName the deeplink,
     * appName the deeplinkButton value, permissionUrl the app package and appVersion the target
     * URL.
     */
    public String packageName;
    public String sourceName;
    public String appName;
    public String permissionUrl;
    public String appVersion;
    public String deepLinkUrl;
    public String deepLinkPackage;
    public int ecpm;
    public String adId;
    public int materialType;
    public List<String> imageUrls;
    public int imageWidth;
    public int imageHeight;
    public String videoUrl;
    public String endCardUrl;
    public long videoDuration;
    public String title;
    public String desc;
    public String openUrl;
    public int behavior;
    public ApiAppInfo appInfo;
    public String iconUrl;
    public String logoUrl;
    /**
     * Tracking entries keyed by their trackingEvent id; a later entry with the same id replaces an
     * earlier one.
     */
    public Map<Integer, VivoAdResponse.TrackingEvent> actionUrls;
    /**
     * Set once the 25, 50 and 75 milestones are reported and never reset, so each milestone fires
     * at most once per instance across every listener from getAdExtraInfo.
     */
    private boolean reported25;
    private boolean reported50;
    private boolean reported75;

    /**
     * Strings start empty and the list and map start empty, so getters return non-null values
     * before binding; bindAdData may later copy nulls in when the response lacks a field.
     */
    public NativeFeedAd() {
        this.packageName = "";
        this.sourceName = "";
        this.appName = "";
        this.permissionUrl = "";
        this.appVersion = "";
        this.deepLinkUrl = "";
        this.deepLinkPackage = "";
        this.ecpm = 0;
        this.adId = "";
        this.materialType = 0;
        this.imageUrls = new ArrayList();
        this.imageWidth = 0;
        this.imageHeight = 0;
        this.videoUrl = "";
        this.endCardUrl = "";
        this.videoDuration = 0;
        this.title = "";
        this.desc = "";
        this.openUrl = "";
        this.behavior = 0;
        this.appInfo = null;
        this.iconUrl = "";
        this.logoUrl = "";
        this.actionUrls = new HashMap();
    }

    @Override
    public void bindAdData(VivoAdResponse nativeAd, VivoAdResponse.AdItem dataBean, AdRequest apiSlot, BidStrategy bridgeSlot, String requestId, Map<String, String> headers) {
        super.bindAdData(nativeAd, dataBean, apiSlot, bridgeSlot, requestId, headers);
        this.packageName = dataBean.downloadUrl;
        this.sourceName = dataBean.deeplink;
        this.appName = dataBean.deeplinkButton;
        this.permissionUrl = dataBean.appPackage;
        this.appVersion = dataBean.targetUrl;
        // The mini program's origin id and path land in deepLinkUrl and deepLinkPackage; without a
        // mini program they stay empty, which rules out behavior 14 below.
        VivoAdResponse.MiniProgramInfo miniProgramInfo = dataBean.miniProgram;
        if (miniProgramInfo != null) {
            this.deepLinkUrl = miniProgramInfo.originId;
            this.deepLinkPackage = miniProgramInfo.path;
        }
        try {
            // If reading or casting the price throws, ecpm keeps its initial 0.
            this.ecpm = (int) dataBean.price;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.adId = dataBean.adId;
        int i = dataBean.materialType;
        // material types 5, 7 and 10 are video creatives, everything else is image based
        if (i == 5 || i == 7 || i == 10) {
            // 2 marks video material and 1 image material; getMaterialType returns this value.
            this.materialType = 2;
            VivoAdResponse.VideoInfo videoInfo = dataBean.video;
            // Without video info, size, URLs and duration stay at their defaults of 0 and empty.
            if (videoInfo != null) {
                this.imageWidth = videoInfo.width;
                this.imageHeight = videoInfo.height;
                this.videoUrl = videoInfo.videoUrl;
                this.endCardUrl = videoInfo.previewImgUrl;
                this.videoDuration = videoInfo.duration;
            }
        } else {
            this.materialType = 1;
            // The single image is added first and then imageList, so its URL leads imageUrls.
            List arrayList = new ArrayList();
            VivoAdResponse.ImageInfo imageInfo = dataBean.image;
            if (imageInfo != null) {
                arrayList.add(imageInfo);
            }
            List<VivoAdResponse.ImageInfo> list = dataBean.imageList;
            if (list != null) {
                arrayList.addAll(list);
            }
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                VivoAdResponse.ImageInfo imageInfo2 = (VivoAdResponse.ImageInfo) it.next();
                // The size is retaken from each image until one with a URL has been added and both
                // sides are non-zero. Example: first image 0x0 with URL a, second 720x1280 with
                // URL b, third 100x100: the first sets 0x0 and adds a, the second overwrites with
                // 720x1280 because width is 0, the third keeps it.
                if (this.imageWidth == 0 || this.imageHeight == 0 || this.imageUrls.isEmpty()) {
                    this.imageWidth = imageInfo2.width;
                    this.imageHeight = imageInfo2.height;
                }
                // An image without a URL can still supply the size but adds no entry.
                if (!TextUtils.isEmpty(imageInfo2.url)) {
                    this.imageUrls.add(imageInfo2.url);
                }
            }
        }
        this.title = dataBean.title;
        this.desc = dataBean.description;
        // 14: mini program, 11: deeplink, 13: app download, 10: plain landing page
        if (dataBean.miniProgram != null && !TextUtils.isEmpty(this.deepLinkUrl) && !TextUtils.isEmpty(this.deepLinkPackage)) {
            this.behavior = 14;
        } else if (TextUtils.isEmpty(this.sourceName) && TextUtils.isEmpty(this.appName)) {
            if (!TextUtils.isEmpty(this.packageName)) {
                this.behavior = 13;
            } else {
                this.behavior = 10;
            }
        } else {
            this.behavior = 11;
        }
        // App info is built only when a download URL exists; otherwise appInfo stays null and
        // getAppInfo returns null.
        if (!TextUtils.isEmpty(this.packageName)) {
            String adPackageName = getAdPackageName();
            String name = dataBean.appName;
            String authorName = dataBean.appDeveloper;
            String versionName = dataBean.appVersionName;
            String privacyAgreement = dataBean.appPrivacyPolicyUrl;
            HashMap hashMap = new HashMap();
            List<VivoAdResponse.PermissionItem> list2 = dataBean.appPermission;
            if (list2 != null) {
                for (VivoAdResponse.PermissionItem permissionItem : list2) {
                    // Permissions sharing a title collapse to the last description.
                    hashMap.put(permissionItem.title, permissionItem.describe);
                }
            }
            // getAdPackageName always returns the fixed string vivoapi here; the item's app
            // package, held in permissionUrl, goes in as the seventh argument.
            this.appInfo = new ApiAppInfo(adPackageName, name, authorName, versionName, "", privacyAgreement, this.permissionUrl, hashMap);
            this.appInfo.setIntroduceText(dataBean.appDescription);
            this.appInfo.setApkSize(dataBean.appSize);
        }
        // The app icon is preferred, with the source avatar as fallback; with neither, iconUrl
        // stays empty.
        if (!TextUtils.isEmpty(dataBean.appIconUrl)) {
            this.iconUrl = dataBean.appIconUrl;
        } else if (!TextUtils.isEmpty(dataBean.sourceAvatar)) {
            this.iconUrl = dataBean.sourceAvatar;
        }
        if (!TextUtils.isEmpty(dataBean.adLogo)) {
            this.logoUrl = dataBean.adLogo;
        }
        List<VivoAdResponse.TrackingEvent> list3 = dataBean.trackingList;
        if (list3 != null) {
            for (VivoAdResponse.TrackingEvent trackingEvent : list3) {
                this.actionUrls.put(trackingEvent.trackingEvent, trackingEvent);
            }
        }
    }

    /**
     * Returns a new listener on each call; only the deeplink and applet outcomes produce reports,
     * and the other callbacks do nothing.
     */
    @Override
    public AdStateListener getAdStyle() {
        return new AdStateListener() {
            @Override
            public void onDeepLinkFail() {
                NativeFeedAd.callDeeplinkReport(NativeFeedAd.this, false);
            }

            @Override
            public void onAppletSuccess() {
                NativeFeedAd.callAppletReport(NativeFeedAd.this, true);
            }

            @Override
            public void onDeepLinkSuccess() {
                NativeFeedAd.callDeeplinkReport(NativeFeedAd.this, true);
            }

            @Override
            public void onAppletFail() {
                NativeFeedAd.callAppletReport(NativeFeedAd.this, false);
            }

            @Override
            public void onDownloadStart() {
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {
            }

            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoEnd() {
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onShow() {
            }
        };
    }

    /**
     * Playback callbacks map to tracking ids: onCompleted sends 5, onFinish sends 9, and the
     * progress milestones send 6, 7 and 8.
     */
    @Override
    public DownloadProgressListener getAdExtraInfo() {
        return new DownloadProgressListener() {
            @Override
            public void onFinish() {
                NativeFeedAd.callVideoReport(NativeFeedAd.this, 9);
            }

            // reports the 25%, 50% and 75% playback milestones once each
            @Override
            public void onProgress(long second, long progress, long duration) {
                // Only one milestone fires per call: progress jumping straight to 80 reports 25
                // now, then 50 and 75 on the next two calls whose progress is still at least those
                // values.
                if (progress >= 25 && !NativeFeedAd.this.reported25) {
                    NativeFeedAd.this.reported25 = true;
                    NativeFeedAd.callVideoReport(NativeFeedAd.this, 6);
                } else if (progress >= 50 && !NativeFeedAd.this.reported50) {
                    NativeFeedAd.this.reported50 = true;
                    NativeFeedAd.callVideoReport(NativeFeedAd.this, 7);
                } else if (progress >= 75 && !NativeFeedAd.this.reported75) {
                    NativeFeedAd.this.reported75 = true;
                    NativeFeedAd.callVideoReport(NativeFeedAd.this, 8);
                }
            }

            @Override
            public void onCompleted(boolean auto) {
                NativeFeedAd.callVideoReport(NativeFeedAd.this, 5);
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onResume() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onRetry() {
            }

            @Override
            public void onDeleted() {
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
    public void performClick(Activity activity, int behavior, boolean downOnDirectView, boolean upOnDirectView) {
        super.performClick(activity, behavior, downOnDirectView, upOnDirectView);
        // Click tracking uses entry 3. __CLICKAREA__ is 2 when the press both started and ended on
        // the direct view, else 1; __SLD__ is 2 only for click type 2, else 0; __X__ and __Y__
        // take the click point recorded by touchListener.
        VivoAdResponse.TrackingEvent trackingEvent = this.actionUrls.get(Integer.valueOf(3));
        if (trackingEvent != null && trackingEvent.trackUrls != null && !trackingEvent.trackUrls.isEmpty()) {
            for (String str : trackingEvent.trackUrls) {
                reportUrl(str.replace("__TS__", String.valueOf(System.currentTimeMillis())).replace("__IP__", YYNet.getIp()).replace("__CLICKAREA__", (downOnDirectView && upOnDirectView) ? "2" : "1").replace("__X__", String.valueOf(touchListener.getClickX())).replace("__Y__", String.valueOf(touchListener.getClickY())).replace("__SLD__", touchListener.getClickType() == 2 ? "2" : "0"), "onAdViewClick");
            }
        }
    }

    @Override
    public void onAdClose() {
    }

    @Override
    public void registerViewForInteraction(View view) {
        // Exposure tracking uses entry 2 and is sent on every call, so registering twice reports
        // twice. The right-bottom corner is the left-top plus width and height: a view at 10,200
        // sized 300x150 gives 310,350. __WIN_PRICE__ takes getEcpm.
        VivoAdResponse.TrackingEvent trackingEvent = this.actionUrls.get(Integer.valueOf(2));
        if (trackingEvent != null && trackingEvent.trackUrls != null && !trackingEvent.trackUrls.isEmpty()) {
            for (String str : trackingEvent.trackUrls) {
                reportUrl(str.replace("__TS__", String.valueOf(System.currentTimeMillis())).replace("__IP__", YYNet.getIp()).replace("__WIN_PRICE__", String.valueOf(getEcpm())).replace("__AD_LT_X__", String.valueOf(touchListener.getViewX())).replace("__AD_LT_Y__", String.valueOf(touchListener.getViewY())).replace("__AD_RB_X__", String.valueOf(touchListener.getViewX() + touchListener.getWidth())).replace("__AD_RB_Y__", String.valueOf(touchListener.getViewY() + touchListener.getHeight())), "onAdViewExposed");
            }
        }
    }

    @Override
    public String getOpenUrl() {
        return this.openUrl;
    }

    @Override
    public DownloadListener2 getAdTagInfo() {
        // Download start and completion send phases 1 and 2 to tracking entry 10.
        return new DownloadListener2() {
            @Override
            public void onCompleted() {
                NativeFeedAd.callDownloadReport(NativeFeedAd.this, 2);
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onPrepared() {
            }

            @Override
            public void onStartDownload() {
                NativeFeedAd.callDownloadReport(NativeFeedAd.this, 1);
            }

            @Override
            public void onProgress(int progress, long millis) {
            }

            @Override
            public void onCancel() {
            }
        };
    }

    @Override
    public InstallListener getAdSizeInfo() {
        // Install start and end send phases 3 and 4 to the same entry as the download phases.
        return new InstallListener() {
            @Override
            public void onPrepared() {
            }

            @Override
            public void onStart() {
                NativeFeedAd.callDownloadReport(NativeFeedAd.this, 3);
            }

            @Override
            public void onInstallEnd() {
                NativeFeedAd.callDownloadReport(NativeFeedAd.this, 4);
            }

            @Override
            public void onCancel() {
            }
        };
    }

    @Override
    public String getAppDownloadUrl() {
        // Returns the item's downloadUrl, stored in packageName.
        return this.packageName;
    }

    @Override
    public String getVideoUrl() {
        return this.videoUrl;
    }

    @Override
    public ApiAppInfo getAppInfo() {
        return this.appInfo;
    }

    @Override
    public int getBehavior() {
        return this.behavior;
    }

    @Override
    public String getDesc() {
        return this.desc;
    }

    @Override
    public int getEcpm() {
        return this.ecpm;
    }

    @Override
    public String getIconUrl() {
        return this.iconUrl;
    }

    @Override
    public String getId() {
        return this.adId;
    }

    @Override
    public List<String> getImageUrls() {
        return this.imageUrls;
    }

    @Override
    public String getLogoUrl() {
        return this.logoUrl;
    }

    @Override
    public int getMaterialType() {
        return this.materialType;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public boolean isValid() {
        // An ad counts as valid for 5,000,000 ms, about 83 minutes, after createTime from the base
        // class.
        return System.currentTimeMillis() - createTime < 5000000;
    }

    private void reportDeeplinkResult(boolean isSuccess) {
        // Deeplink outcomes use entry 21. __DP_RESULT__ becomes 1 or 0; __DP_REASON__ is filled
        // only on failure, so success URLs keep that placeholder unchanged.
        VivoAdResponse.TrackingEvent trackingEvent = this.actionUrls.get(Integer.valueOf(21));
        if (trackingEvent != null && trackingEvent.trackUrls != null && !trackingEvent.trackUrls.isEmpty()) {
            // failure reason 2: the target app is not installed, 3: any other failure
            int reason = 3;
            if (!isSuccess) {
                String adTag = getAdTag();
                // getAdTag returns the item's app package; an empty package cannot be checked and
                // falls to reason 3.
                if (!TextUtils.isEmpty(adTag) && !NativeAdUtils.isPackageInstalled(AdSdk.getContext(), adTag)) {
                    reason = 2;
                }
            }
            for (String str : trackingEvent.trackUrls) {
                String replace = str.replace("__DP_RESULT__", isSuccess ? "1" : "0");
                if (!isSuccess) {
                    replace = replace.replace("__DP_REASON__", String.valueOf(reason));
                }
                reportUrl(replace, isSuccess ? "startDeeplinkSuccess" : "startDeeplinkFail");
            }
        }
    }

    private void reportAppletResult(boolean isSuccess) {
        // Applet outcomes use entry 24, with __CALL_UP_RESULT__ set to 1 or 0.
        VivoAdResponse.TrackingEvent trackingEvent = this.actionUrls.get(Integer.valueOf(24));
        if (trackingEvent != null && trackingEvent.trackUrls != null && !trackingEvent.trackUrls.isEmpty()) {
            for (String str : trackingEvent.trackUrls) {
                reportUrl(str.replace("__CALL_UP_RESULT__", isSuccess ? "1" : "0"), isSuccess ? "startAppletSuccess" : "startAppletFail");
            }
        }
    }

    private void reportDownloadStatus(int phase) {
        // Every download and install phase goes to entry 10, told apart only by __DLD_PHASE__.
        VivoAdResponse.TrackingEvent trackingEvent = this.actionUrls.get(Integer.valueOf(10));
        if (trackingEvent != null && trackingEvent.trackUrls != null && !trackingEvent.trackUrls.isEmpty()) {
            for (String str : trackingEvent.trackUrls) {
                reportUrl(str.replace("__DLD_PHASE__", String.valueOf(phase)), "downloadStatusReport");
            }
        }
    }

    private void reportUrl(String url, String logTag) {
        // Empty or null URLs are skipped; others go out through getWithTag with the headers from
        // getHeaders.
        if (!TextUtils.isEmpty(url)) {
            getWithTag(url, logTag, getHeaders());
        }
    }

    private void reportPlayProgress(int event) {
        // The event number is itself the tracking id; __DURATION__ gets videoDuration, which is 0
        // for image ads or for video items without video info.
        VivoAdResponse.TrackingEvent trackingEvent = this.actionUrls.get(Integer.valueOf(event));
        if (trackingEvent != null && trackingEvent.trackUrls != null && !trackingEvent.trackUrls.isEmpty()) {
            for (String str : trackingEvent.trackUrls) {
                reportUrl(str.replace("__TS__", String.valueOf(System.currentTimeMillis())).replace("__IP__", YYNet.getIp()).replace("__DURATION__", String.valueOf(this.videoDuration)), "playVideoReport");
            }
        }
    }

    /**
     * These static helpers only forward to the private reporters and are what the anonymous
     * listeners call.
     */
    private static void callDeeplinkReport(NativeFeedAd ad, boolean isSuccess) {
        ad.reportDeeplinkResult(isSuccess);
    }

    private static void callAppletReport(NativeFeedAd ad, boolean isSuccess) {
        ad.reportAppletResult(isSuccess);
    }

    private static void callDownloadReport(NativeFeedAd ad, int phase) {
        ad.reportDownloadStatus(phase);
    }

    private static void callVideoReport(NativeFeedAd ad, int event) {
        ad.reportPlayProgress(event);
    }

    @Override
    public String getAdTag() {
        // Returns the item's app package, stored in permissionUrl; reportDeeplinkResult uses it
        // for the install check.
        return this.permissionUrl;
    }

    @Override
    public String getDeepLink() {
        // Returns the mini program origin id; the item's deeplink comes from getWebUrl.
        return this.deepLinkUrl;
    }

    public String getDeepLinkPackage() {
        return this.deepLinkPackage;
    }

    @Override
    public String getDownloadUrl() {
        // Returns the item's deeplinkButton value.
        return this.appName;
    }

    @Override
    public String getWebUrl() {
        return this.sourceName;
    }

    /**
     * This returns the creative height, and getMaterialWidth below returns the width.
     */
    @Override
    public int getMaterialHeight() {
        return this.imageHeight;
    }

    @Override
    public int getSplashLogoResId() {
        return R.mipmap.yyad_logo_splash_vv;
    }

    @Override
    public int getMaterialWidth() {
        return this.imageWidth;
    }

    @Override
    public int getLogoResId() {
        // When a remote logo URL is present, this returns 0 instead of the bundled logo.
        if (!TextUtils.isEmpty(getLogoUrl())) {
            return 0;
        }
        return R.mipmap.yyad_logo_com_vv;
    }

    @Override
    public int getIconResId() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public String getFallbackUrl() {
        // Returns the item's targetUrl.
        return this.appVersion;
    }

    @Override
    public void reportEvent(int price, int reason, String winAd) {
        // The loss notice is sent only when the bound item has a noticeUrl. __AUCTION_LOSS__
        // becomes 1 when reason is 2 and 4 otherwise.
        if (this.dataBean != null && !TextUtils.isEmpty(this.dataBean.noticeUrl)) {
            int lossCode = 4;
            if (reason == 2) {
                lossCode = 1;
            }
            // maps the winning network to the short name expected by the loss notice
            String winnerName = "oppo";
            // Example: winAd kuaishou yields ks; oppo or oppoapi keep the default oppo; vivoapi
            // yields self; an unlisted or null name yields others.
            if ("vivoapi".equals(winAd)) {
                winnerName = "self";
            } else if ("vivo".equals(winAd)) {
                winnerName = "vivo";
            } else if (!"oppo".equals(winAd) && !"oppoapi".equals(winAd)) {
                if ("huaweiapi".equals(winAd)) {
                    winnerName = "huawei";
                } else if ("baidu".equals(winAd)) {
                    winnerName = "bqt";
                } else if ("kuaishou".equals(winAd)) {
                    winnerName = "ks";
                } else if ("guangdiantong".equals(winAd)) {
                    winnerName = "ylh";
                } else if ("toutiao".equals(winAd)) {
                    winnerName = "csj";
                } else {
                    winnerName = "others";
                }
            }
            reportUrl(this.dataBean.noticeUrl.replace("__WIN_PRICE__", String.valueOf(price)).replace("__AUCTION_LOSS__", String.valueOf(lossCode)).replace("__EXT_DATA__", winnerName), "biddingFail");
        }
    }

    @Override
    public long getExpireTime() {
        // Returns the video duration, which is 0 for image ads.
        return this.videoDuration;
    }

    @Override
    public String getCoverUrl() {
        // Returns the video preview image URL.
        return this.endCardUrl;
    }

    @Override
    public int getStyleType() {
        return 0;
    }

    /**
     * This and the following overrides return fixed empty, zero or false values and ignore their
     * arguments.
     */
    @Override
    public String encryptParam(String url) {
        return "";
    }

    @Override
    public String signParam(String url) {
        return "";
    }

    @Override
    public String decodeParam(String url) {
        return "";
    }

    @Override
    public String wrapParam(String url) {
        return "";
    }

    @Override
    public String formatParam(String url, int progress) {
        return "";
    }

    @Override
    public String formatUrl(String url, long progress, long duration) {
        return "";
    }

    @Override
    public int getTriggerMode() {
        return 0;
    }

    @Override
    public String getSlotId() {
        return "";
    }

    @Override
    public String getAdSource() {
        return "";
    }

    @Override
    public int getAdType() {
        return 0;
    }

    @Override
    public int getTemplateType() {
        return 0;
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
    public int getShakeSensitivity() {
        return 0;
    }

    @Override
    public int getMaterialSubType() {
        return 0;
    }

    @Override
    public String getExtra() {
        return "";
    }

    @Override
    public boolean isDirectRedirect() {
        return false;
    }

    @Override
    public String getPlaceId() {
        return "";
    }

    @Override
    public String getAdPackageName() {
        // A fixed tag that also fills the first ApiAppInfo argument in bindAdData.
        return "vivoapi";
    }
}
