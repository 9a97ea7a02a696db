/*
 * Wraps one Tanx feed ad as the app's native ad object. Title, description, icon, logo and image
 * URLs are read from the bid info's creative item. When any link of that chain is null, they fall
 * back to empty strings or an empty list. The base class gets a TanxAdView root from
 * createRootView and a FrameLayout from createAdView. bindAdView then puts the video view into
 * that FrameLayout and registers the root with the SDK for show and click callbacks. Auction
 * outcomes go back to the SDK through setAdStatus (won) and reportError (lost). A show that
 * arrives before a listener exists is kept in pendingShow until bindClickViews.
 */
package com.evveza.ad.partner.tanx.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.alimm.tanx.core.TanxCoreSdk;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedInteractionListener;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedVideoAdListener;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedVideoPlayer;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.core.request.TanxPlayerError;
import com.alimm.tanx.core.utils.VideoCacheManager;
import com.evveza.ad.base.response.app.YYAdAppInfo;

import java.util.ArrayList;
import java.util.List;

import common.annotation.bid.BidMarker;
import app.ad.core.AppContext;
import app.ad.core.AdTouchHelper;
import ad.model.core.AdResponseListener;
import app.ad.core.base.NativeAdView2;
import ad.request.AdRequest;
import app.ad.tanx.AdUtils;
import ads.sdk.core.provider.tanx.nativead.NativeAdData2;
import ad.manager.AdManager;
import ad.report2.BidReportBean;

public class TanXFeedObj extends NativeAdView2<ITanxFeedAd, View> implements NativeAdData2 {

    /**
     * Set when the SDK reports a show while the base listener is still null, so bindClickViews can
     * report the exposure later. Nothing in this class sets it back to false, so each later
     * bindClickViews call with it set calls onAdExpose again.
     */
    public boolean pendingShow = false;
    /**
     * Created in createAdView and read by bindAdView. If bindAdView runs first or there is no ad,
     * it is still null and attachVideoView attaches nothing.
     */
    public FrameLayout container;

    public TanXFeedObj(ITanxFeedAd nativeAd, AdRequest adSlot) {
        super(nativeAd, adSlot);
    }


    @Override
    public ViewGroup createRootView(Context context) {
        return new TanxAdView(context);
    }

    @Override
    public View createAdView(Context context) {
        // Without an ad no container is made, so container stays null and the later video attach
        // returns at once.
        if (nativeAd == null) {
            return null;
        }
        container = new FrameLayout(context);
        return container;
    }

    /**
     * Puts the SDK's muted video view into videoContainer, but only when the material type is 2.
     * All playback callbacks below are empty, and both custom icon hooks return null, so no custom
     * icon is supplied.
     */
    private void attachVideoView(@BidMarker ITanxFeedAd nativeAd, FrameLayout videoContainer) {
        if (getMaterialType() != 2 || videoContainer == null) {
            //非视频广告创意，直接返回
            return;
        }
        // Cleared first, so binding again does not stack several video views in the same
        // container.
        videoContainer.removeAllViews();
        ITanxFeedVideoPlayer iTanxFeedVideoPlayer = nativeAd.getITanxVideoView(videoContainer.getContext());
        // The SDK may give no player for this context; then nothing is attached.
        if (iTanxFeedVideoPlayer == null) return;
        //静音模式
        iTanxFeedVideoPlayer.mute();
        //获取视频view
        View view = iTanxFeedVideoPlayer.getVideoAdView(new ITanxFeedVideoAdListener() {
            /**
             * 视频播放进度汇报
             */
            @Override
            public void onProgressUpdate(long i, long i1) {
            }

            /**
             * 视频展示开始
             */
            @Override
            public void onVideoAdStartPlay(ITanxFeedAd iTanxFeedAd) {
            }

            /**
             * 视频第一帧加载成功
             */
            @Override
            public void onVideoLoad(ITanxFeedAd iTanxFeedAd) {

            }

            /**
             * 视频播放完毕
             */
            @Override
            public void onVideoComplete() {

            }

            /**
             * 视频错误
             */
            @Override
            public void onVideoError(TanxPlayerError tanxPlayerError) {

            }

            /**
             * 视频加载失败
             */
            @Override
            public void onError(TanxError tanxError) {

            }

            /**
             * 自定义播放icon
             */
            @Override
            public View onCustomPlayIcon() {
                return null;
            }

            /**
             * 视频暂停
             */
            @Override
            public void onVideoAdPaused(ITanxFeedAd iTanxFeedAd) {

            }

            /**
             * 自定义加载icon
             */
            @Override
            public View onCustomLoadingIcon() {
                return null;
            }

        });
        if (view != null) {
            // Android throws IllegalStateException when adding a child that already has a parent,
            // so a view the SDK reuses is detached from its old parent first.
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }

            // The video view fills the whole container in both directions.
            videoContainer.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void destroy() {
        // The SDK video cache entry is cleared and the SDK ad destroyed only when getAdType() is
        // 2. The base destroy runs in every case.
        if (nativeAd != null && getAdType() == 2) {
            VideoCacheManager.getInstance().clearThis(nativeAd);
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    public String getDesc() {
        // Each step of the bid info chain is null-checked, so a missing creative gives an empty
        // string rather than an exception. The icon, logo and title getters below follow the same
        // pattern.
        if (nativeAd != null && nativeAd.getBidInfo() != null && nativeAd.getBidInfo().getCreativeItem() != null) {
            return nativeAd.getBidInfo().getCreativeItem().getDescription();
        }
        return "";
    }

    @Override
    public View getAdContainer() {
        return null;
    }

    @Override
    public String getIconUrl() {
        if (nativeAd != null && nativeAd.getBidInfo() != null && nativeAd.getBidInfo().getCreativeItem() != null) {
            return nativeAd.getBidInfo().getCreativeItem().getImgSm();
        }
        return "";
    }

    @Override
    public List<String> getImageUrls() {
        // Always returns a fresh list holding at most one URL, the creative's image. The list is
        // empty when the URL is empty or any part of the chain is null, and the method never
        // returns null.
        if (nativeAd != null && nativeAd.getBidInfo() != null && nativeAd.getBidInfo().getCreativeItem() != null) {
            final String imgUrl = nativeAd.getBidInfo().getCreativeItem().getImageUrl();
            if (TextUtils.isEmpty(imgUrl)) {
                return new ArrayList<>();
            }
            return new ArrayList<String>() {{
                add(imgUrl);
            }};
        }
        return new ArrayList<>();
    }

    @Override
    public String getLogoUrl() {
        if (nativeAd != null && nativeAd.getBidInfo() != null && nativeAd.getBidInfo().getCreativeItem() != null) {
            return nativeAd.getBidInfo().getCreativeItem().getAdvLogo();
        }
        return "";
    }

    @Override
    public String getMarketingUrl() {
        return null;
    }

    @Override
    public String getBrand() {
        return null;
    }

    @Override
    public String getTitle() {
        if (nativeAd != null && nativeAd.getBidInfo() != null && nativeAd.getBidInfo().getCreativeItem() != null) {
            return nativeAd.getBidInfo().getCreativeItem().getTitle();
        }
        return "";
    }

    @Override
    public boolean isSupportShake() {
        // Shake support follows hasVideo from the base class.
        return hasVideo();
    }


    @Override
    public void bindAdView(TanxAdView adContainer) {
        // The video view goes into container before the ad is bound. The SDK receives an empty
        // click-view list and null as the third argument.
        if (nativeAd == null) return;
        ITanxFeedAd tanXFeedObj = nativeAd;
        attachVideoView(tanXFeedObj, container);

        tanXFeedObj.bindFeedAdView(adContainer, new ArrayList<>(), null, new ITanxFeedInteractionListener() {
            @Override
            public void onAdShow(ITanxFeedAd iTanxFeedAd) {
                // listener is the base class field. If it is not set yet, the show is stored in
                // pendingShow and replayed by bindClickViews.
                if (listener != null) {
                    onAdExpose();
                } else {
                    pendingShow = true;
                }
            }

            @Override
            public void onExposureCommitSuccess(ITanxFeedAd iTanxFeedAd) {

            }

            @Override
            public void onAdClicked(TanxAdView tanxAdView, ITanxFeedAd iTanxFeedAd) {
                // Clicks reported by the SDK go to the base onAdClick.
                onAdClick();
            }

            @Override
            public void onClickCommitSuccess(ITanxFeedAd iTanxFeedAd) {

            }

            @Override
            public void onAdClose() {

            }

            @Override
            public void onAdDislike() {

            }
        });
    }

    @Override
    public Bitmap getLogoBitmap(Context context) {
        return null;
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        return null;
    }

    @Override
    public boolean isValid() {
        // The ad's age in milliseconds since createTime must be below AdUtils.getCacheDuration().
        // For example, with a duration of 1800000, an ad 1000000 ms old is valid and one 2000000
        // ms old is not.
        return System.currentTimeMillis() - super.createTime < AdUtils.getCacheDuration();
    }

    @Override
    public void addView(View clickView) {
        // The given view is passed to AdTouchHelper.onAdClicked together with this ad.
        AdTouchHelper.onAdClicked(this, clickView);
    }

    @Override
    public int getPrice() {
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            String message = "height: " + AdUtils.getTemplateHeight(nativeAd);
        }
        // The value returned is AdUtils.getTemplateHeight for this ad; isLoaded compares it with
        // getSlotType.
        return AdUtils.getTemplateHeight(nativeAd);
    }

    @Override
    public void notifyAdShow() {
        AdTouchHelper.onAdStart(this);
    }

    @Override
    public int getSlotType() {
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            String message = "width: " + AdUtils.getTemplateWidth(nativeAd);
        }
        // The value returned is AdUtils.getTemplateWidth for this ad.
        return AdUtils.getTemplateWidth(nativeAd);
    }

    @Override
    public void notifyAdPause() {
        AdTouchHelper.onAdPause(this);
    }

    @Override
    public void setAdStatus(int price) {
        // Nothing is reported when there is no ad or the SDK has no bidding info for it.
        if (nativeAd == null) return;
        TanxBiddingInfo biddingInfo = nativeAd.getBiddingInfo();
        if (biddingInfo == null) return;

        // Marks this ad as the winner and sends it alone in a list to the SDK's biddingResult,
        // whose callback does nothing.
        biddingInfo.setBidResult(true);
        nativeAd.setBiddingResult(biddingInfo);

        List<ITanxFeedAd> nsAdList = new ArrayList<>();
        nsAdList.add(nativeAd);
        TanxCoreSdk.getSDKManager().createRequestLoader(AppContext.getContext()).biddingResult(nsAdList, list1 -> {});
    }

    @Override
    public boolean isLoaded() {
        // True when the width from getSlotType is smaller than the height from getPrice. For
        // example, width 600 and height 900 gives true, while equal values give false.
        return getSlotType() < getPrice();
    }

    @Override
    public void reportError(int price, int failType, String desc, BidReportBean biddingReportBean) {
        if (nativeAd == null) return;
        TanxBiddingInfo biddingInfo = nativeAd.getBiddingInfo();
        if (biddingInfo == null) return;

        // Marks the bid as lost and records price as the winning price, then reports it the same
        // way setAdStatus reports a win.
        biddingInfo.setBidResult(false);
        biddingInfo.setWinPrice(price);
        nativeAd.setBiddingResult(biddingInfo);

        List<ITanxFeedAd> nsAdList = new ArrayList<>();
        nsAdList.add(nativeAd);
        TanxCoreSdk.getSDKManager().createRequestLoader(AppContext.getContext()).biddingResult(nsAdList, list1 -> {});
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public boolean isWaiting() {
        // Always reports waiting, whatever the ad's state.
        return true;
    }

    @Override
    public View getCoverView() {
        return null;
    }

    @Override
    public void trackExpose() {
        // Forwards this ad to AdTouchHelper.onAdDestroy.
        AdTouchHelper.onAdDestroy(this);
    }

    @Override
    public void bindClickViews(View adContainer, View clickView,
                               View mediaContainer,
                               List<View> views,
                               List<View> creativeViewList,
                               List<View> unInterestViewList,
                               AdResponseListener listener) {
        // The base binding runs first. Then a show that was held in pendingShow is reported
        // through onAdExpose.
        super.bindClickViews(adContainer, clickView, mediaContainer, views, creativeViewList, unInterestViewList, listener);
        if (pendingShow) {
            onAdExpose();
        }
    }

    @Override
    public boolean isCustomView() {
        return false;
    }
}
