/*
 * Wraps one SDK draw-feed ad as the app's NativeAdView2, so the shared ad pipeline can read its
 * content, track clicks and exposure, and report bidding results. The constructor parses the ad's
 * media extra map into an EcomInfo and, for some ads, a LiveExtraInfo; many getters read from
 * these two objects rather than from the SDK ad. bindClickViews wires the SDK callbacks: download
 * activity goes to onStartDownload, video and view clicks go to onAdClick, and the SDK show event
 * goes to onAdExpose. destroy releases the SDK ad before the base class cleans up.
 */
package ad.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.evveza.ad.base.response.app.YYAdAppInfo;

import java.util.ArrayList;
import java.util.List;

import app.ad.core.AdTouchHelper;
import app.ad.core.model.obj.info.NativeAdInfo;
import ad.model.core.AdResponseListener;
import app.ad.core.base.NativeAdView2;
import app.ad.state.AdStateSource;
import ad.request.AdRequest;
import ads.provider.toutiao.TanxAdUtils;
import ad.feed.EcomInfo;
import ad.feed.LiveExtraInfo;
import ad.report2.BidReportBean;

public class DrawFeedAd extends NativeAdView2<TTDrawFeedAd, View> implements NativeAdInfo, AdStateSource {

    /**
     * Built only for image mode 166 or when TanxAdUtils.isProTypeTwo accepts the media extra;
     * otherwise it is null. When it is null, every getter that reads it returns an empty string, 0
     * or false.
     */
    public LiveExtraInfo mediaExtra;
    /**
     * Always assigned in the constructor. If parsing fails, it holds no budget and a null
     * discount.
     */
    public EcomInfo ecomInfo;

    public DrawFeedAd(TTDrawFeedAd ttNativeAd, AdRequest adSlot) {
        super(ttNativeAd, adSlot);
        if (ttNativeAd.getImageMode() == 166
                || TanxAdUtils.isProTypeTwo(ttNativeAd.getMediaExtraInfo())) {
            mediaExtra = new LiveExtraInfo(ttNativeAd.getMediaExtraInfo());
        }

        ecomInfo = new EcomInfo(ttNativeAd.getMediaExtraInfo());
    }


    private void bindDownloadListener() {
        // A single-element array lets the anonymous listener flip the flag, so onStartDownload
        // fires only on the first onDownloadActive. Each call of this method creates a new
        // listener with a fresh flag.
        final boolean[] firstDownload = new boolean[]{true};
        nativeAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long l, long l1, String s, String s1) {
                if (firstDownload[0]) {
                    firstDownload[0] = false;
                    onStartDownload();
                }
            }

            @Override
            public void onDownloadPaused(long l, long l1, String s, String s1) {

            }

            @Override
            public void onDownloadFailed(long l, long l1, String s, String s1) {

            }

            @Override
            public void onDownloadFinished(long l, String s, String s1) {

            }

            @Override
            public void onInstalled(String s, String s1) {

            }
        });
    }

    private void bindDrawVideoListener() {
        // Only video clicks are forwarded; retry clicks are ignored.
        nativeAd.setDrawVideoListener(new TTDrawFeedAd.DrawVideoListener() {
            @Override
            public void onClickRetry() {

            }

            @Override
            public void onClick() {
                onAdClick();
            }
        });
    }

    @Override
    public void destroy() {

        // The SDK ad is destroyed first, and only then does the base class run its own cleanup.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    public String getTitle() {
        return nativeAd == null ? "" : nativeAd.getTitle();
    }

    @Override
    public String getDesc() {
        return nativeAd == null ? "" : nativeAd.getDescription();
    }

    @Override
    public String getBrand() {
        return nativeAd == null ? "" : nativeAd.getButtonText();
    }

    @Override
    public String getSourceName() {
        // Returns the discount info from EcomInfo. That value stays null unless the ecom budget
        // flag was 1.
        return ecomInfo != null ? ecomInfo.getDiscountInfo() : "";
    }

    @Override
    public boolean isValid() {
        // The ad is valid while its age is below the shared expiry. For example, with a 1,800,000
        // ms limit, an ad created 1,000,000 ms ago is valid, and one created 2,000,000 ms ago is
        // not.
        return System.currentTimeMillis() - createTime < TanxAdUtils.getExpireTimeMillis();
    }

    @Override
    public Bitmap getLogoBitmap(Context context) {
        return null;
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public int getSlotType() {
        return 0;
    }

    @Override
    public String getMarketingUrl() {
        return null;
    }

    @Override
    public boolean isShakeAd() {
        // A shake ad needs live extra info that has both a live room and a product. The loaders
        // then force this ad's style.
        return mediaExtra != null && mediaExtra.hasLiveRoomAndProduct();
    }

    @Override
    public boolean isSupportShake() {
        return hasVideo();
    }

    @Override
    public void notifyAdPause() {
        AdTouchHelper.onAdPause(this);
    }

    @Override
    public String getIconUrl() {
        return nativeAd == null ? "" : TanxAdUtils.getIconUrl(nativeAd);
    }

    @Override
    public List<String> getImageUrls() {
        // A null ad yields a fresh empty list rather than null.
        return nativeAd == null ? new ArrayList<>() : TanxAdUtils.getImageUrlsWithCover(nativeAd);
    }

    @Override
    public void notifyAdShow() {
        AdTouchHelper.onAdStart(this);
    }

    @Override
    public boolean isSupportCreative() {
        return false;
    }

    @Override
    public View getAdContainer() {
        return null;
    }

    @Override
    public void trackExpose() {
        AdTouchHelper.onAdDestroy(this);
    }

    @Override
    public int getPrice() {
        return 0;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public boolean isTouchEnabled() {
        return false;
    }

    @Override
    public String getProductName() {
        return mediaExtra != null ? mediaExtra.getProductName() : "";
    }

    @Override
    public void reportError(int winPrice, int errorCode, String winAdn, BidReportBean biddingReportBean) {
        if (nativeAd != null) {
            // For a bid loss, error code 2 sends loss reason "201" and any other code sends "102".
            // Both pass the winning price as a double and the winner's name mapped by
            // TanxAdUtils.getPlatformCode.
            if (errorCode == 2) {
                nativeAd.loss((double) winPrice, "201", TanxAdUtils.getPlatformCode(winAdn));
            } else {
                nativeAd.loss((double) winPrice, "102", TanxAdUtils.getPlatformCode(winAdn));
            }
        }
    }

    @Override
    public void setAdStatus(int winPrice) {
        if (nativeAd != null) {
            // Reports a win to the SDK at the given price.
            nativeAd.win((double) winPrice);
        }
    }

    @Override
    public View getCoverView() {
        return null;
    }

    @Override
    public boolean isReady() {
        // Ready only when EcomInfo found an ecom budget flag of 1.
        return ecomInfo != null && ecomInfo.isEcomBudget();
    }

    @Override
    public boolean isVideoAd() {
        return mediaExtra != null && mediaExtra.hasCoupon();
    }

    @Override
    public boolean isLoaded() {
        if (nativeAd == null)
            return true;
        //当图片mode为16和15的时候代表的是视频素材
        return nativeAd.getImageMode() == 16 || nativeAd.getImageMode() == 15;
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        // App info exists only for download ads whose SDK object has compliance info; every other
        // case returns null.
        if (!isDownload() || nativeAd == null) {
            return null;
        }
        TTDrawFeedAd ttNativeAd = nativeAd;
        ComplianceInfo complianceInfo = ttNativeAd.getComplianceInfo();
        if (complianceInfo == null) {
            return null;
        }
        // Built from the compliance data. The fifth argument is left empty, and the APK size is
        // always reported as 0.
        YYAdAppInfo appInfo = new YYAdAppInfo(getSlotId(),
                complianceInfo.getAppName(),
                complianceInfo.getDeveloperName(),
                complianceInfo.getAppVersion(),
                "");

        appInfo.setPermissionsMap(complianceInfo.getPermissionsMap());
        appInfo.setPrivacyAgreement(complianceInfo.getPrivacyUrl());
        appInfo.setIntroduce(complianceInfo.getFunctionDescUrl());
        appInfo.setApkSizeBytes(0L);

        return appInfo;
    }

    @Override
    public int getWatchCount() {
        return mediaExtra != null ? mediaExtra.getWatchCount() : 0;
    }

    @Override
    public String getAdDesc() {
        return mediaExtra != null ? mediaExtra.getExpireTime() : "";
    }

    @Override
    public int getCouponAmount() {
        return mediaExtra != null ? mediaExtra.getAmount() : 0;
    }

    @Override
    public void bindClickViews(View rootView, View videoView, View buttonView, final List<View> clickList,
                               List<View> creativeList, List<View> directDownloadList,
                               AdResponseListener listener) {

        // The base binding runs even when the SDK ad is null; only the SDK listeners below are
        // skipped.
        super.bindClickViews(rootView, videoView, buttonView, clickList, creativeList, directDownloadList, listener);

        if (nativeAd == null) {
            return;
        }
        // Each bind attaches new download and video listeners, and the download listener starts
        // with a fresh first-download flag.
        bindDownloadListener();
        // rootView must be a ViewGroup, because it is cast for registerViewForInteraction just
        // below.
        bindDrawVideoListener();
        // The same click list is registered for both normal and creative clicks, and both
        // callbacks lead to onAdClick.
        nativeAd.registerViewForInteraction(((ViewGroup) rootView), clickList, clickList, null, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                onAdClick();
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                onAdClick();
            }

            @Override
            public void onAdShow(TTNativeAd ttNativeAd) {
                // The SDK show callback is the exposure signal for this ad.
                onAdExpose();
            }
        });
    }

    @Override
    public void addView(View view) {
        AdTouchHelper.onAdClicked(this, view);
    }

    @Override
    public String getBrandName() {
        return mediaExtra != null ? mediaExtra.getStartTime() : "";
    }

    @Override
    public int getCouponThreshold() {
        return mediaExtra != null ? mediaExtra.getThreshold() : 0;
    }

    @Override
    public int getSellNum() {
        return mediaExtra != null ? mediaExtra.getSellNum() : 0;
    }

    @Override
    public String getAuthorNickname() {
        return mediaExtra != null ? mediaExtra.getAuthorNickname() : "";
    }

    @Override
    public View createAdView(Context context) {
        if (nativeAd == null) {
            return null;
        }
        // The SDK view is created once and cached in adView, so later calls return the same view.
        return this.adView == null ? this.adView = nativeAd.getAdView() : this.adView;
    }

    @Override
    public boolean isDeepLink() {
        // True only for live info marked as a discount coupon; false when there is no live info.
        return mediaExtra != null && mediaExtra.isDiscountCoupon();
    }
}
