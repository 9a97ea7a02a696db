/*
 * Wraps one TTNativeAd from the SDK as the app's native ad. It exposes the text, images and
 * compliance app info, coupon and live-room fields parsed from the media extra info, and bidding
 * results sent back to the SDK. The constructor always parses EcomInfo but builds LiveExtraInfo
 * only for some ads. Many getters therefore fall back to an empty string, zero or null when that
 * data or the SDK ad is missing. bindClickViews registers the views with the SDK, whose click and
 * show callbacks lead to onAdClick and onAdExpose. destroy releases the SDK ad before the base
 * class.
 */
package app.sdk.ad.platform.toutiao.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.evveza.ad.base.response.app.YYAdAppInfo;

import java.util.ArrayList;
import java.util.List;

import ad.request.AdRequest;
import app.ad.core.AdTouchHelper;
import app.ad.core.model.obj.info.NativeAdInfo;
import ad.model.core.AdResponseListener;
import app.ad.core.base.NativeAdView2;
import app.ad.state.AdStateSource;
import ads.provider.toutiao.TanxAdUtils;
import ad.feed.EcomInfo;
import ad.feed.LiveExtraInfo;
import ad.report2.BidReportBean;

public class ToutiaoNativeAd extends NativeAdView2<TTNativeAd, View> implements NativeAdInfo, AdStateSource {
    /**
     * Null unless the ad's image mode is 166 or TanxAdUtils.isProTypeTwo accepts its media extra
     * info, so every getter that reads it checks for null first.
     */
    public LiveExtraInfo mediaExtra;
    /**
     * The constructor sets this for every ad, but the field is public and can be reassigned, so
     * getters still guard against null.
     */
    public EcomInfo adExtra;

    public ToutiaoNativeAd(TTNativeAd responseAd, AdRequest adSlot) {
        super(responseAd, adSlot);
        // responseAd is read here with no null check, so the later null checks on nativeAd only
        // matter if that field is cleared or set some other way.
        if (responseAd.getImageMode() == 166 || TanxAdUtils.isProTypeTwo(responseAd.getMediaExtraInfo())) {
            mediaExtra = new LiveExtraInfo(responseAd.getMediaExtraInfo());
        }
        adExtra = new EcomInfo(responseAd.getMediaExtraInfo());
    }





    @Override
    public void addView(View view) {
        // Only forwards the view to AdTouchHelper as a click; nothing in this class attaches the
        // view anywhere.
        AdTouchHelper.onAdClicked(this, view);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void notifyAdPause() {
        AdTouchHelper.onAdPause(this);

    }

    @Override
    public void notifyAdShow() {
        AdTouchHelper.onAdStart(this);
    }

    @Override
    public void trackExpose() {
        AdTouchHelper.onAdDestroy(this);
    }

    @Override
    public String getMarketingUrl() {
        return null;
    }

    @Override
    public int getSlotType() {
        return 0;
    }

    @Override
    public int getPrice() {
        return 0;
    }


    /**
     * 是否有效
     */
    @Override
    public boolean isValid() {
        // The age is measured from the base class's createTime with a strict comparison. For
        // example, with an expiry of 1,800,000 ms, an ad that is exactly 1,800,000 ms old is
        // already invalid.
        return System.currentTimeMillis() - createTime < TanxAdUtils.getExpireTimeMillis();
    }

    @Override
    public boolean isSupportCreative() {
        return false;
    }

    @Override
    public boolean isSupportShake() {
        // Shake support follows the base class's hasVideo result.
        return hasVideo();
    }

    @Override
    public boolean isTouchEnabled() {
        return false;
    }

    @Override
    public String getBrand() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getButtonText();
    }

    @Override
    public View createAdView(Context context) {
        if (nativeAd == null) {
            return null;
        }
        // The view is fetched from the SDK once and cached in adView, so repeated calls return
        // the same instance.
        if (adView != null) {
            return adView;
        }
        adView = nativeAd.getAdView();
        return adView;
    }

    @Override
    public boolean isLoaded() {
        if (nativeAd == null) {
            return true;
        }
        return nativeAd.getImageMode() == 16 || nativeAd.getImageMode() == 15;
    }

    @Override
    public boolean isVideoAd() {
        return mediaExtra != null && mediaExtra.hasCoupon();
    }

    @Override
    public String getSourceName() {
        return adExtra != null ? adExtra.getDiscountInfo() : "";
    }

    @Override
    public boolean isDeepLink() {
        return mediaExtra != null && mediaExtra.isDiscountCoupon();
    }

    @Override
    public int getCouponThreshold() {
        return mediaExtra != null ? mediaExtra.getThreshold() : 0;
    }

    @Override
    public boolean isReady() {
        return adExtra != null && adExtra.isEcomBudget();
    }

    @Override
    public boolean isShakeAd() {
        return mediaExtra != null && mediaExtra.hasLiveRoomAndProduct();
    }

    @Override
    public int getCouponAmount() {
        return mediaExtra != null ? mediaExtra.getAmount() : 0;
    }

    @Override
    public int getWatchCount() {
        return mediaExtra != null ? mediaExtra.getWatchCount() : 0;
    }

    @Override
    public int getSellNum() {
        return mediaExtra != null ? mediaExtra.getSellNum() : 0;
    }

    @Override
    public String getBrandName() {
        return mediaExtra != null ? mediaExtra.getStartTime() : "";
    }

    @Override
    public String getAdDesc() {
        return mediaExtra != null ? mediaExtra.getExpireTime() : "";
    }

    @Override
    public String getProductName() {
        return mediaExtra != null ? mediaExtra.getProductName() : "";
    }

    @Override
    public String getAuthorNickname() {
        return mediaExtra != null ? mediaExtra.getAuthorNickname() : "";
    }

    @Override
    public View getAdContainer() {
        return null;
    }

    @Override
    public View getCoverView() {
        return null;
    }

    @Override
    public String getTitle() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getTitle();
    }

    @Override
    public String getDesc() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getDescription();
    }

    @Override
    public String getIconUrl() {
        return TanxAdUtils.getIconUrl(nativeAd);
    }

    @Override
    public List<String> getImageUrls() {
        if (nativeAd == null) {
            return new ArrayList<>();
        }
        // A missing SDK ad gives a fresh empty list instead of null, so callers can iterate it
        // without checking.
        return TanxAdUtils.getImageUrlsWithCover(nativeAd);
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
    public void destroy() {
        if (nativeAd != null) {
            // The SDK ad is released before the base class runs its own teardown.
            nativeAd.destroy();
        }
        //super传递下去
        super.destroy();
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        // App info exists only for download ads that still have their SDK object and that return
        // compliance info; every other case gives null.
        if (!isDownload() || nativeAd == null) {
            return null;
        }
        ComplianceInfo complianceInfo = nativeAd.getComplianceInfo();
        if (complianceInfo == null) {
            return null;
        }
        // The slot id, app name, developer and version come from the compliance data, the last
        // field is an empty string, and the APK size is fixed at 0 bytes.
        YYAdAppInfo appInfo = new YYAdAppInfo(getSlotId(), complianceInfo.getAppName(),
                complianceInfo.getDeveloperName(), complianceInfo.getAppVersion(), "");
        appInfo.setPermissionsMap(complianceInfo.getPermissionsMap());
        appInfo.setPrivacyAgreement(complianceInfo.getPrivacyUrl());
        appInfo.setIntroduce(complianceInfo.getFunctionDescUrl());
        appInfo.setApkSizeBytes(0L);
        return appInfo;
    }

    @Override
    public void reportError(int ecpm, int reason, String adnId, BidReportBean reportBean) {
        if (nativeAd == null) {
            return;
        }
        // Reason 2 is reported to the SDK as loss code "201" and every other reason as "102". In
        // both cases the eCPM is widened to double and adnId is mapped through
        // TanxAdUtils.getPlatformCode.
        if (reason == 2) {
            nativeAd.loss((double) ecpm, "201", TanxAdUtils.getPlatformCode(adnId));
        } else {
            nativeAd.loss((double) ecpm, "102", TanxAdUtils.getPlatformCode(adnId));
        }
    }

    @Override
    public void bindClickViews(View clickView, View container, View interactiveView, List<View> clickViewList, List<View> creativeViewList, List<View> shakeViewList, AdResponseListener adResponseListener) {
        // The base binding runs first, even when there is no SDK ad, so the base class sees the
        // views in every case.
        super.bindClickViews(clickView, container, interactiveView, clickViewList, creativeViewList, shakeViewList, adResponseListener);
        if (nativeAd == null) {
            return;
        }
            // clickViewList is passed as both the click and the creative view lists, so both SDK
            // click callbacks lead to the same onAdClick.
            nativeAd.registerViewForInteraction((ViewGroup) clickView, clickViewList, clickViewList, null, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd tPNativeAd) {
                    onAdClick();
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd tPNativeAd) {
                    onAdClick();
                }

                @Override
                public void onAdShow(TTNativeAd tPNativeAd) {
                    // The SDK's show callback is what marks the ad as exposed through onAdExpose.
                    onAdExpose();
                }
            });
    }

    @Override
    public void setAdStatus(int price) {
        // The winning price is widened to double and reported to the SDK; with no SDK ad, nothing
        // is sent.
        if (nativeAd != null)
            nativeAd.win((double) price);
    }

}
