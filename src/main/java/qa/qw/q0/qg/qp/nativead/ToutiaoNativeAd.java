/*
 * Adapts one TTNativeAd to the app's NativeAdView2, exposing its title, description, images,
 * compliance-based app info and parsed live and e-commerce extras, and sending bid wins and
 * losses, clicks, exposure and the first download start back to the SDK. The constructor always
 * creates an EcomInfo, but creates a LiveExtraInfo only for qualifying ads. Getters backed by
 * LiveExtraInfo return "", 0 or false without it. SDK interaction callbacks exist only after
 * bindClickViews registers the views, and destroy frees the SDK ad before the base cleanup.
 */
package qa.qw.q0.qg.qp.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.evveza.ad.base.response.app.YYAdAppInfo;

import java.util.ArrayList;
import java.util.List;

import ad.feed.EcomInfo;
import ad.feed.LiveExtraInfo;
import ad.model.core.AdResponseListener;
import ad.report2.BidReportBean;
import ad.request.AdRequest;
import ads.provider.toutiao.TanxAdUtils;
import app.ad.core.AdTouchHelper;
import app.ad.core.base.NativeAdView2;
import app.ad.core.model.obj.info.NativeAdInfo;
import app.ad.state.AdStateSource;

public class ToutiaoNativeAd extends NativeAdView2<TTNativeAd, View> implements NativeAdInfo, AdStateSource {

    /**
     * This stays null unless image mode is 166 or TanxAdUtils.isProTypeTwo accepts the media extra
     * info; all readers check for null.
     */
    public LiveExtraInfo liveExtraInfo;
    /**
     * Set unconditionally in the constructor, so it is non-null unless the public field is
     * overwritten.
     */
    public EcomInfo ecomInfo;

    public ToutiaoNativeAd(TTNativeAd nativeAd, AdRequest adSlot) {
        super(nativeAd, adSlot);
        // nativeAd is used directly here, so construction requires a non-null TTNativeAd even
        // though later methods tolerate null.
        if (nativeAd.getImageMode() == 166 || TanxAdUtils.isProTypeTwo(nativeAd.getMediaExtraInfo())) {
            liveExtraInfo = new LiveExtraInfo(nativeAd.getMediaExtraInfo());
        }
        ecomInfo = new EcomInfo(nativeAd.getMediaExtraInfo());
    }

    /**
     * Turns the SDK's first active-download callback into onStartDownload. The flag lives in a
     * one-element array because the anonymous listener must change it while the captured variable
     * stays final.
     */
    private void bindDownloadListener() {
        // reports only the first download start
        final boolean[] pending = {true};
        // A new listener and a new flag replace the previous ones on each call, so each rebinding
        // can report one more start.
        nativeAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                                         String appName) {
                // The flag is cleared before onStartDownload, so repeated progress callbacks for
                // this listener do nothing. The other download callbacks are empty.
                if (pending[0]) {
                    pending[0] = false;
                    onStartDownload();
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
                                         String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                                         String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }

    @Override
    public String getBrand() {
        // Returns the SDK button text, or "" without a wrapped ad.
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getButtonText();
    }

    @Override
    public String getBrandName() {
        // Returns the live data's start time, or "" when no LiveExtraInfo exists.
        return liveExtraInfo != null ? liveExtraInfo.getStartTime() : "";
    }

    @Override
    public void reportError(int price, int errorType, String winCp, BidReportBean bidReport) {
        // Sends a lost-bid notice with the int price as a double and the winner's code from
        // TanxAdUtils.getPlatformCode. errorType 2 uses reason "201" and everything else uses
        // "102", so price 80 with errorType 1 gives loss(80.0, "102", code).
        if (nativeAd == null) {
            return;
        }
        if (errorType == 2) {
            nativeAd.loss((double) price, "201", TanxAdUtils.getPlatformCode(winCp));
        } else {
            nativeAd.loss((double) price, "102", TanxAdUtils.getPlatformCode(winCp));
        }
    }

    @Override
    public String getAuthorNickname() {
        return liveExtraInfo != null ? liveExtraInfo.getAuthorNickname() : "";
    }

    @Override
    public boolean isDeepLink() {
        // True only when live data exists and flags a discount coupon.
        return liveExtraInfo != null && liveExtraInfo.isDiscountCoupon();
    }

    @Override
    public int getSellNum() {
        return liveExtraInfo != null ? liveExtraInfo.getSellNum() : 0;
    }

    @Override
    public boolean isReady() {
        // True only when the e-commerce info reports a budget.
        return ecomInfo != null && ecomInfo.isEcomBudget();
    }

    @Override
    public View createAdView(Context context) {
        if (nativeAd == null) {
            return null;
        }
        // The first call stores the SDK view in adView and later calls reuse it. The method
        // returns null only without a wrapped ad or when the SDK has no view.
        if (this.adView != null) {
            return this.adView;
        }
        this.adView = nativeAd.getAdView();
        return adView;
    }

    @Override
    public int getCouponThreshold() {
        return liveExtraInfo != null ? liveExtraInfo.getThreshold() : 0;
    }

    @Override
    public void destroy() {
        // The SDK ad is released before the base class cleans up; with no wrapped ad, only the
        // base cleanup runs.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    public boolean isVideoAd() {
        return liveExtraInfo != null && liveExtraInfo.hasCoupon();
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        YYAdAppInfo appInfo = null;
        // Only download ads with a wrapped ad get app info; all other cases return null, as does a
        // missing ComplianceInfo. The fifth constructor argument is always "", and the APK size is
        // always set to 0.
        if (isDownload() && nativeAd != null) {
            ComplianceInfo complianceInfo = nativeAd.getComplianceInfo();
            if (complianceInfo == null) {
                return null;
            }
            appInfo = new YYAdAppInfo(getSlotId(), complianceInfo.getAppName(), complianceInfo.getDeveloperName(), complianceInfo.getAppVersion() ,"");
            appInfo.setPermissionsMap(complianceInfo.getPermissionsMap());
            appInfo.setPrivacyAgreement(complianceInfo.getPrivacyUrl());
            appInfo.setIntroduce(complianceInfo.getFunctionDescUrl());
            appInfo.setApkSizeBytes(0L);
        }
        return appInfo;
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
        // TanxAdUtils gets the wrapped ad directly, with no local null check here.
        return TanxAdUtils.getIconUrl(nativeAd);
    }

    @Override
    public List<String> getImageUrls() {
        if (nativeAd == null) {
            return new ArrayList<>();
        }
        // Without a wrapped ad this returns a fresh empty list, never null.
        return TanxAdUtils.getImageUrlsWithCover(nativeAd);
    }

    @Override
    public String getTitle() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getTitle();
    }

    @Override
    public boolean isLoaded() {
        // Returns true when no ad is wrapped; otherwise it returns true only for image modes 16
        // and 15.
        if (nativeAd == null) {
            return true;
        }
        return nativeAd.getImageMode() == 16 || nativeAd.getImageMode() == 15;
    }

    @Override
    public int getWatchCount() {
        return liveExtraInfo != null ? liveExtraInfo.getWatchCount() : 0;
    }

    @Override
    public boolean isSupportShake() {
        return hasVideo();
    }

    @Override
    public boolean isValid() {
        // Valid while the time since createTime stays under TanxAdUtils.getExpireTimeMillis().
        // With a 10-minute limit, an ad created 9 minutes ago is valid and one created 11 minutes
        // ago is not.
        return (System.currentTimeMillis() - createTime) < TanxAdUtils.getExpireTimeMillis();
    }

    @Override
    public String getAdDesc() {
        return liveExtraInfo != null ? liveExtraInfo.getExpireTime() : "";
    }

    @Override
    public void trackExpose() {
        AdTouchHelper.onAdDestroy(this);
    }

    @Override
    public void addView(View view) {
        AdTouchHelper.onAdClicked(this, view);
    }

    @Override
    public String getMarketingUrl() {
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
    public String getSourceName() {
        return ecomInfo != null ? ecomInfo.getDiscountInfo() : "";
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void notifyAdShow() {
        // Show and pause notifications go to AdTouchHelper's start and pause hooks; pause and
        // resume above are no-ops.
        AdTouchHelper.onAdStart(this);
    }

    @Override
    public void notifyAdPause() {
        AdTouchHelper.onAdPause(this);
    }

    @Override
    public int getSlotType() {
        return 0;
    }

    @Override
    public boolean isShakeAd() {
        // NativeAdLoader relies on this check to assign style 64.
        return liveExtraInfo != null && liveExtraInfo.hasLiveRoomAndProduct();
    }

    @Override
    public int getPrice() {
        return 0;
    }

    @Override
    public void setAdStatus(int adStatus) {
        if (nativeAd != null) {
            // The status value is passed to the SDK's win() as a double price, and only when an ad
            // is wrapped.
            nativeAd.win((double) adStatus);
        }
    }

    @Override
    public void bindClickViews(View viewGroup, View coverView, View logoView, List<View> adViews,
                               List<View> creativeViews, List<View> closeViews, final AdResponseListener adResponseListener) {
        // The base class binding runs first, and the SDK registration is skipped without a wrapped
        // ad. viewGroup is cast to ViewGroup, so callers must pass one. The download listener is
        // reinstalled on every call, before the views are registered.
        super.bindClickViews(viewGroup, coverView, logoView, adViews, creativeViews, closeViews, adResponseListener);

        if (nativeAd == null) {
            return;
        }

        bindDownloadListener();

        // The same adViews list is passed as both the click views and the creative views. Both SDK
        // click callbacks therefore lead to onAdClick.
        nativeAd.registerViewForInteraction((ViewGroup) viewGroup, adViews, adViews, null, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                onAdClick();
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                onAdClick();
            }

            // Exposure is reported from the SDK's show callback through onAdExpose.
            @Override
            public void onAdShow(TTNativeAd ttNativeAd) {
                onAdExpose();
            }
        });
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
    public boolean isSupportCreative() {
        return false;
    }

    @Override
    public String getProductName() {
        return liveExtraInfo != null ? liveExtraInfo.getProductName() : "";
    }

    @Override
    public int getCouponAmount() {
        return liveExtraInfo != null ? liveExtraInfo.getAmount() : 0;
    }

    @Override
    public boolean isTouchEnabled() {
        return false;
    }

}
