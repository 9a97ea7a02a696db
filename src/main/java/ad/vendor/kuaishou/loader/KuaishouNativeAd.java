/*
 * Wraps one Kuaishou native ad in the app's NativeAdView2 model. It exposes text, image, size,
 * orientation and download-app data. It builds and caches the SDK video view, registers views with
 * the SDK so that clicks and shows go to the base class, and sends bid-loss results back to the
 * SDK. KuaishouNativeLoader creates one instance per loaded ad and sets its ecpm and factory
 * before listeners see it. Show, pause, expose and addView are forwarded to AdTouchHelper.
 */
package ad.vendor.kuaishou.loader;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.evveza.common.YYLog;

import java.util.ArrayList;
import java.util.List;

import ad.report2.BidReportBean;
import app.ad.core.AdTouchHelper;
import ad.model.core.AdResponseListener;
import app.ad.core.base.NativeAdView2;
import ad.request.AdRequest;
import ad.vendor.kuaishou.KuaishouAdUtils;

public class KuaishouNativeAd extends NativeAdView2<KsNativeAd, View> {

    public KuaishouNativeAd(KsNativeAd nativeAd, AdRequest adSlot) {
        super(nativeAd, adSlot);
    }

    @Override
    public void reportError(int winEcpm, int adnType, String winPlatCode, BidReportBean reportBean) {
        // Without an SDK ad nothing is reported.
        if (nativeAd == null) {
            return;
        }
        YYLog.logD("KSBidding", "竞败回传：");
        // The reason starts with the winner's ecpm. For adnType 0 the SDK adnType is 1, and this
        // ad's own ecpm replaces the winner's when it is non-zero. For example, with winEcpm 500
        // and getEcpm() 300, 300 is sent. Any other adnType gives SDK adnType 2.
        AdExposureFailedReason reason = new AdExposureFailedReason();
        reason.winEcpm = winEcpm;
        if (adnType == 0) {
            reason.adnType = 1;
            if (getEcpm() != 0) {
                reason.winEcpm = getEcpm();
            }
        } else {
            reason.adnType = 2;
        }

        // The winner name is converted with mapChannelName, so unknown names are sent as "other".
        if (!TextUtils.isEmpty(winPlatCode)) {
            YYLog.logD("KSBidding", "回传竞胜方厂商信息：" + KuaishouAdUtils.mapChannelName(winPlatCode));
            reason.adnName = KuaishouAdUtils.mapChannelName(winPlatCode);
        }
        // The winning advertiser name and title are attached only when they are non-empty.
        if (reportBean != null) {
            if (!TextUtils.isEmpty(reportBean.userName)) {
                reason.setAdUserName(reportBean.userName);
                YYLog.logD("KSBidding", "上报竞胜广告主名称：" + reportBean.userName);
            }
            if (!TextUtils.isEmpty(reportBean.title)) {
                reason.setAdTitle(reportBean.title);
                YYLog.logD("KSBidding", "上报竞胜广告标题：" + reportBean.title);
            }
        }

        // The first argument follows adnType: 0 gives 1, 2 gives 3, and any other value gives 2.
        // The last branch also overwrites winEcpm with this ad's own ecpm.
        if (adnType == 0) {
            String tips = "竞价广告低于底价，上报保价为: " + reason.winEcpm;
            nativeAd.reportAdExposureFailed(1, reason);
        } else if (adnType == 2) {
            nativeAd.reportAdExposureFailed(3, reason);
        } else {
            reason.winEcpm = getEcpm();
            nativeAd.reportAdExposureFailed(2, reason);
        }
    }

    @Override
    public boolean isSupportShake() {
        // Shake is offered only for ads that have video, as reported by the base class hasVideo.
        return hasVideo();
    }

    @Override
    public View getCoverView() {
        return null;
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public Bitmap getLogoBitmap(Context context) {
        return null;
    }

    @Override
    public View getAdContainer() {
        return null;
    }

    @Override
    public boolean isSupportCreative() {
        return false;
    }

    @Override
    public boolean isTouchEnabled() {
        return false;
    }

    @Override
    public String getMarketingUrl() {
        return null;
    }

    @Override
    public View createAdView(Context context) {
        // Builds the SDK video view once and caches it in adView, so later calls return the
        // cached view. If creation throws, null is returned and adView stays null, so the next
        // call tries again.
        if (adView == null && nativeAd != null) {
            // Sound off, autoplay type 2, and no auto start on mobile data.
            KsAdVideoPlayConfig videoPlayConfig = new KsAdVideoPlayConfig.Builder()
                    .videoSoundEnable(false).videoAutoPlayType(2)
                    .dataFlowAutoStart(false).build();
            try {
                this.adView = nativeAd.getVideoView(context, videoPlayConfig);
                return this.adView;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return adView;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        // App info is built only for download ads; for other ads, or with no SDK ad, it is null.
        if (isDownload() && nativeAd != null) {
            YYAdAppInfo appInfo = new YYAdAppInfo(getSlotId(), nativeAd.getAppName(), nativeAd.getCorporationName(), nativeAd.getAppVersion(), nativeAd.getAppPackageName());
            appInfo.setPermissionsUrl(nativeAd.getPermissionInfoUrl());
            appInfo.setPrivacyAgreement(nativeAd.getAppPrivacyUrl());
            appInfo.setIntroduce(nativeAd.getIntroductionInfoUrl());
            appInfo.setApkSizeBytes(nativeAd.getAppPackageSize());
            return appInfo;
        }
        return null;
    }

    @Override
    public void notifyAdShow() {
        AdTouchHelper.onAdStart(this);
    }

    @Override
    public String getBrand() {
        // With no SDK ad this returns an empty string. Otherwise it returns null unless the
        // material type is 8.
        if (nativeAd == null) {
            return "";
        }
        String shopType = null;
        if (nativeAd.getMaterialType() == 8) {//直播间
            shopType = "去直播间";
        }
        return shopType;
    }

    @Override
    public void notifyAdPause() {
        AdTouchHelper.onAdPause(this);
    }

    @Override
    public void trackExpose() {
        AdTouchHelper.onAdDestroy(this);
    }

    @Override
    public boolean isLoaded() {
        // Returns true when the material is taller than wide. Video size is checked first:
        // 720x1280 gives true. If both video sizes are 0 it uses the cover image, then the first
        // image, and with none of these it returns false.
        if (nativeAd == null) {
            return false;
        }
        if (nativeAd.getVideoWidth() > 0 || nativeAd.getVideoHeight() > 0) {
            return nativeAd.getVideoWidth() < nativeAd.getVideoHeight();
        } else {
            KsImage videoCover = nativeAd.getVideoCoverImage();
            if (videoCover != null) {
                return videoCover.getWidth() < videoCover.getHeight();
            } else {
                boolean isVertical = false;
                List<KsImage> list = nativeAd.getImageList();
                if (list != null && list.size() > 0) {
                    KsImage image = list.get(0);
                    if (image != null) {
                        isVertical = image.getWidth() < image.getHeight();
                    }
                }
                return isVertical;
            }
        }
    }

    @Override
    public int getMaterialWidth() {
        // Width and height come from the video size only, so image-only ads may report 0.
        return nativeAd == null ? 0 : nativeAd.getVideoWidth();
    }

    @Override
    public int getMaterialHeight() {
        return nativeAd == null ? 0 : nativeAd.getVideoHeight();
    }

    @Override
    public String getDesc() {
        return nativeAd == null ? "" : nativeAd.getAdDescription();
    }

    @Override
    public String getIconUrl() {
        return nativeAd == null ? "" : nativeAd.getAppIconUrl();
    }

    @Override
    public List<String> getImageUrls() {
        // Only a null SDK ad gives an empty list here; an ad with no images gives null from the
        // utility.
        return nativeAd == null ? new ArrayList<>() : KuaishouAdUtils.getImageUrls(nativeAd);
    }

    @Override
    public String getTitle() {
        return nativeAd == null ? "" : nativeAd.getAppName();
    }

    @Override
    public boolean isValid() {
        // createTime comes from the base class. An ad created 19 minutes ago is still valid, and
        // one created 20 minutes or more ago is not.
        return System.currentTimeMillis() - createTime < KuaishouAdUtils.getCacheTimeout();
    }

    @Override
    public void setAdStatus(int price) {
        if (nativeAd != null) {
            // Sends this ad's stored ecpm as the bid; the price argument is not used.
            nativeAd.setBidEcpm(getEcpm());
        }
    }

    @Override
    public void bindClickViews(View parent, View videoView, View downloadBtn, List<View> exposureList, List<View> clickList, List<View> creativeList, AdResponseListener callback) {
        // The base class binds first. After that, parent must be a ViewGroup or the cast throws.
        super.bindClickViews(parent, videoView, downloadBtn, exposureList, clickList, creativeList, callback);
        if (nativeAd == null) {
            return;
        }
        // parent must be a ViewGroup for this cast. Only exposureList is registered with the SDK,
        // and SDK clicks and shows are forwarded to onAdClick and onAdExpose.
        nativeAd.registerViewForInteraction((ViewGroup) parent, exposureList, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                onAdClick();
            }

            @Override
            public void onAdShow(KsNativeAd ksNativeAd) {
                onAdExpose();
            }

            @Override
            public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                // Returning false leaves the download dialog to the SDK.
                return false;
            }

            @Override
            public void onDownloadTipsDialogShow() {
                onDownloadTipsShow();
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                onDownloadTipsDismiss();
            }
        });
    }

    @Override
    public void addView(View view) {
        // AdTouchHelper receives this ad and the given view through onAdClicked.
        AdTouchHelper.onAdClicked(this, view);
    }
}
