/*
 * Wraps an ad SDK feed ad as a native ad for the app's ad framework. The constructor reads the
 * ad's media extra info once: it always builds an EcomInfo, but builds a LiveExtraInfo only for
 * live-style ads, so every getter that reads liveInfo falls back to 0, false or an empty string
 * when it is null. Bidding results go back to the SDK through setAdStatus as a win and through
 * reportError as a loss. bindClickViews runs the base binding first, then hands the views to the
 * SDK, whose click, show, close and download callbacks are routed to the inherited onAdClick,
 * onAdExpose, onAdClose and onStartDownload.
 */
package ad.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.evveza.ad.base.response.app.YYAdAppInfo;

import java.util.List;

import org.json.JSONObject;

import app.ad.core.AdTouchHelper;
import app.ad.core.base.NativeAdView2;
import app.ad.core.model.obj.info.NativeAdInfo;
import ad.model.core.AdResponseListener;
import app.ad.state.AdStateSource;
import ad.request.AdRequest;
import app.sdk.ad.platform.toutiao.ToutiaoAdUtils;
import ad.report2.BidReportBean;

/**
 * 头条信息流广告的封装类
 */
public class TtFeedAd extends NativeAdView2<TTFeedAd, View> implements NativeAdInfo, AdStateSource {

    /**
     * 信息流直播间的推广信息
     */
    public LiveExtraInfo liveInfo;
    /**
     * Built for every ad regardless of image mode; isReady and getSourceName read it.
     */
    public EcomInfo extraInfo;

    public TtFeedAd(TTFeedAd feedAd, AdRequest spaceSlot) {
        super(feedAd, spaceSlot);
        // 直播类广告（ImageMode=166）或附加信息符合条件时解析直播信息
        if (feedAd.getImageMode() == 166
                || ToutiaoAdUtils.isProTypeTwo(feedAd.getMediaExtraInfo())) {
            liveInfo = new LiveExtraInfo(feedAd.getMediaExtraInfo());
        }
        // EcomInfo is parsed from the same media extra map even when the live check above fails.
        extraInfo = new EcomInfo(feedAd.getMediaExtraInfo());
    }

    @Override
    public boolean isValid() {
        // Age check against the creation time kept by the base class: an ad created at time T is
        // valid while now minus T is below ToutiaoAdUtils.getExpireTimeMillis(). Because the
        // comparison is strict, the ad stops being valid as soon as that limit is reached.
        return System.currentTimeMillis() - createTime < ToutiaoAdUtils.getExpireTimeMillis();
    }

    @Override
    public boolean isShakeAd() {
        // Depends only on the live room and product sections; an ad without liveInfo is never a
        // shake ad.
        return liveInfo != null && liveInfo.hasLiveRoomAndProduct();
    }

    @Override
    public void notifyAdShow() {
        AdTouchHelper.onAdStart(this);
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            // The SDK ad is destroyed before the base class teardown runs.
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    public int getCouponAmount() {
        return liveInfo != null ? liveInfo.getAmount() : 0;
    }

    @Override
    public String getProductName() {
        return liveInfo != null ? liveInfo.getProductName() : "";
    }

    @Override
    public String getBrandName() {
        return liveInfo != null ? liveInfo.getAuthorNickname() : "";
    }

    @Override
    public String getAuthorNickname() {
        // Unlike the other live ads, this one gives the start time here and the author's
        // nickname in getBrandName.
        return liveInfo != null ? liveInfo.getStartTime() : "";
    }

    @Override
    public String getAdDesc() {
        return liveInfo != null ? liveInfo.getExpireTime() : "";
    }

    @Override
    public int getCouponThreshold() {
        return liveInfo != null ? liveInfo.getThreshold() : 0;
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        // App info is produced only for download ads that carry SDK compliance info; every other
        // case returns null.
        if (isDownload() && nativeAd != null) {
            ComplianceInfo complianceInfo = nativeAd.getComplianceInfo();
            if (complianceInfo == null) {
                return null;
            }
            // Name, developer and version come from the compliance info. The fifth argument is
            // left empty, and the APK size is set to 0 below.
            YYAdAppInfo appInfo = new YYAdAppInfo(getSlotId(),
                    complianceInfo.getAppName(),
                    complianceInfo.getDeveloperName(),
                    complianceInfo.getAppVersion(),
                    ""
            );
            appInfo.setPermissionsMap(complianceInfo.getPermissionsMap());
            appInfo.setPrivacyAgreement(complianceInfo.getPrivacyUrl());
            appInfo.setIntroduce(complianceInfo.getFunctionDescUrl());
            appInfo.setApkSizeBytes(0L);
            return appInfo;
        }
        return null;
    }

    @Override
    public boolean isReady() {
        // Readiness is decided only by the EcomInfo budget flag, not by whether a live section was
        // found.
        return extraInfo != null && extraInfo.isEcomBudget();
    }

    @Override
    public String getDesc() {
        return nativeAd == null ? "" : nativeAd.getDescription();
    }

    @Override
    public String getIconUrl() {
        return ToutiaoAdUtils.getIconUrl(nativeAd);
    }

    @Override
    public List<String> getImageUrls() {
        // Returns null rather than an empty list when the SDK ad is missing, while the text
        // getters return an empty string.
        return nativeAd == null ? null : ToutiaoAdUtils.getImageUrls(nativeAd);
    }

    @Override
    public String getTitle() {
        return nativeAd == null ? "" : nativeAd.getTitle();
    }

    @Override
    public int getWatchCount() {
        return liveInfo == null ? 0 : liveInfo.getWatchCount();
    }

    @Override
    public boolean isLoaded() {
        if (nativeAd == null) {
            return true;
        }
        if (isShakeAd()) {
            return true;
        }
        // After the null and shake-ad checks, loading counts as done only for image modes 16 and
        // 15; any other mode reports false.
        return nativeAd.getImageMode() == 16
                || nativeAd.getImageMode() == 15;
    }

    @Override
    public int getSellNum() {
        return liveInfo == null ? 0 : liveInfo.getSellNum();
    }

    @Override
    public int getPrice() {
        return 0;
    }

    @Override
    public void setAdStatus(int price) {
        if (nativeAd != null) {
            // The bid price arrives as an int and is widened to double for the SDK's win report;
            // nothing is reported when the SDK ad is missing.
            nativeAd.win((double) price);
        }
    }

    @Override
    public boolean isDeepLink() {
        return liveInfo != null && liveInfo.isDiscountCoupon();
    }

    @Override
    public String getSourceName() {
        return extraInfo == null ? "" : extraInfo.getDiscountInfo();
    }

    @Override
    public boolean isVideoAd() {
        return liveInfo != null && liveInfo.hasCoupon();
    }

    @Override
    public View createAdView(Context context) {
        if (nativeAd == null) {
            return null;
        }
        // 只获取一次，之后直接返回缓存
        if (adView != null) {
            return adView;
        }
        adView = nativeAd.getAdView();
        return adView;
    }

    @Override
    public View getCoverView() {
        return null;
    }

    @Override
    public View getAdContainer() {
        return null;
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
    public boolean isSupportShake() {
        return hasVideo();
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
    public void addView(View parent) {
        AdTouchHelper.onAdClicked(this, parent);
    }

    @Override
    public int getSlotType() {
        return 0;
    }

    @Override
    public void notifyAdPause() {
        AdTouchHelper.onAdPause(this);
    }

    @Override
    public void resume() {
    }

    @Override
    public void trackExpose() {
        AdTouchHelper.onAdDestroy(this);
    }

    @Override
    public String getBrand() {
        return nativeAd == null ? "" : nativeAd.getButtonText();
    }

    @Override
    public void reportError(int price, int code, String winAd, BidReportBean biddingReportBean) {
        if (nativeAd == null) {
            return;
        }
        // Only code 2 maps to the SDK loss reason "201"; every other code sends "102". For
        // example, reportError(150, 2, winAd, bean) calls loss(150.0, "201",
        // ToutiaoAdUtils.getPlatformCode(winAd)).
        if (code == 2) {
            nativeAd.loss((double) price, "201", ToutiaoAdUtils.getPlatformCode(winAd));
        } else {
            nativeAd.loss((double) price, "102", ToutiaoAdUtils.getPlatformCode(winAd));
        }
    }

    @Override
    public void pause() {
    }

    /**
     * 绑定广告视图的点击、曝光监听
     */
    @Override
    public void bindClickViews(View rootView,
                               View videoView,
                               View buttonView,
                               List<View> clickList,
                               List<View> creativeList,
                               List<View> directDownloadList,
                               AdResponseListener listener) {
        // The base binding runs first, even when the SDK ad is null and the method returns right
        // after it.
        super.bindClickViews(rootView, videoView, buttonView, clickList, creativeList, directDownloadList, listener);
        if (nativeAd == null) {
            return;
        }
        if (getAdData().getAdSlot().enableMatNotify) {
            nativeAd.setAdInteractionListener((i, map) -> {
            });
        }
        // Easy-play widget ads take a separate path. The root view is registered as both the
        // container and the click view, and the method returns before the download listener is set
        // or the click list is used.
        if (getAdData().getExtra().isEasyPlayWidget) {
            nativeAd.setEasyPlayWidgetListener(new TTNativeAd.EasyPlayWidgetListener() {
                @Override
                public void onCanRenderFail(JSONObject jsonObject) {

                }

                @Override
                public void onCanRenderSuccess(JSONObject jsonObject) {

                }

                @Override
                public void onInfo(JSONObject jsonObject) {

                }

                @Override
                public void onClose() {
                    // Closing the widget is reported through the inherited onAdClose; the other
                    // widget callbacks are left empty.
                    onAdClose();
                }

                @Override
                public JSONObject getEstimatedInteractionArea() {
                    return null;
                }
            });
            // 轻互动样式：整个根视图作为点击区域
            nativeAd.registerViewForInteraction((ViewGroup) rootView, rootView, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    onAdClick();
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    onAdExpose();
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                }
            });
            return;
        }
        // Each call creates a fresh first-download flag inside the listener, so binding again
        // makes the next download report onStartDownload again.
        setupDownloadListener();
        // clickList is passed as both the click views and the creative views, and both onAdClicked
        // and onAdCreativeClick call onAdClick, so either kind of click is reported the same way.
        nativeAd.registerViewForInteraction((ViewGroup) rootView,
                clickList,
                clickList,
                null,
                new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd tTNativeAd) {
                        onAdClick();
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd tTNativeAd) {
                        onAdClick();
                    }

                    @Override
                    public void onAdShow(TTNativeAd tTNativeAd) {
                        onAdExpose();
                    }
                });
    }

    /**
     * 设置下载监听器，首次开始下载时回调一次
     */
    private void setupDownloadListener() {
        // A one-element array lets the anonymous listener flip the flag, so onStartDownload fires
        // only on the first progress callback, not once per progress update.
        final boolean[] pFirstGone = {true};
        // Only onDownloadActive acts; the idle, paused, failed, finished and installed callbacks
        // are empty.
        nativeAd.setDownloadListener(new TTAppDownloadListener() {

            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, final String fileName, String appName) {
                if (pFirstGone[0]) {
                    pFirstGone[0] = false;
                    onStartDownload();
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }
        });
    }

}
