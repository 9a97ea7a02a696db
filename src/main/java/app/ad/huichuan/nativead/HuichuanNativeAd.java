/*
 * Wraps one SDK NativeAd for the app's native-ad pipeline, serving its title, description,
 * call-to-action text and image URLs through the NativeAdView2 and NativeAdHolder contract.
 * createRootView has to run before bindClickNative and bindClickViews, because both work on the
 * NativeAdView it stores in adView3. bindClickNative puts the caller's layout inside that view and
 * attaches the ad, and bindClickViews registers the click views with the SDK. Auction results come
 * back through setAdStatus, which stores the settle price that getRank returns, or through
 * reportError on a loss. destroy releases both the SDK ad and the root view.
 */
package app.ad.huichuan.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.elravo.api.MediaView;
import com.elravo.api.NativeAd;
import com.elravo.api.NativeAdView;
import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.evveza.ad.partner.huichuan.HCUtils;

import java.util.List;

import ad.manager.AdManager;
import app.ad.core.AdTouchHelper;
import ad.model.core.AdResponseListener;
import app.ad.core.base.NativeAdView2;
import ad.request.AdRequest;
import app.ad.huichuan.nativead.api.NativeAdHolder;
import ad.report2.BidReportBean;

public class HuichuanNativeAd extends NativeAdView2<NativeAd, View> implements NativeAdHolder {

    /**
     * Root view made by createRootView; it stays null until then, and the binding methods use it
     * directly.
     */
    public NativeAdView adView3;
    /**
     * Second-price settlement result written by setAdStatus; it is zero until a win is settled and
     * is returned as the rank.
     */
    public int settlePrice;
    /**
     * Filled by the loader when the SDK delivers download APK details; null before that or when
     * none arrive.
     */
    public YYAdAppInfo appInfo;

    public HuichuanNativeAd(NativeAd nativeAd, AdRequest adSlot) {
        super(nativeAd, adSlot);
    }

    @Override
    public NativeAd getNativeAd() {
        return nativeAd;
    }

    @Override
    public View createAdView(Context context) {
        return null;
    }

    @Override
    public ViewGroup createRootView(Context activity) {
        // Without an SDK ad there is nothing to attach, so no root view is made and adView3 stays
        // unset.
        if (nativeAd == null) {
            return null;
        }
        adView3 = new NativeAdView(activity);
        return adView3;
    }

    @Override
    public ViewGroup createContainer(Context context) {
        return new MediaView(context);
    }

    @Override
    public View getAdContainer() {
        return null;
    }

    @Override
    public String getTitle() {
        // With no ad held, the text getters return empty strings rather than null.
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getAdAssets().getTitle();
    }

    @Override
    public String getDesc() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getAdAssets().getDescription();
    }

    @Override
    public String getBrand() {
        if (nativeAd == null) {
            return "";
        }
        // The brand slot is filled from the SDK's call-to-action text.
        return nativeAd.getAdAssets().getCallToAction();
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
    public String getIconUrl() {
        return HCUtils.getIconUrl(nativeAd);
    }

    @Override
    public List<String> getImageUrls() {
        if (nativeAd == null) {
            return null;
        }
        return HCUtils.getImageUrls(nativeAd);
    }

    @Override
    public boolean isSupportCreative() {
        return false;
    }

    @Override
    public boolean isSupportShake() {
        // Shake interaction is offered only when the ad has video.
        return hasVideo();
    }

    @Override
    public String getMarketingUrl() {
        return null;
    }

    @Override
    public View getCoverView() {
        return null;
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        return appInfo;
    }

    @Override
    public void addView(View view) {
        AdTouchHelper.onAdClicked(this, view);
    }

    @Override
    public void notifyAdShow() {
        // Show and pause events go through AdTouchHelper with this ad as the subject.
        AdTouchHelper.onAdStart(this);
    }

    @Override
    public void notifyAdPause() {
        AdTouchHelper.onAdPause(this);
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public boolean isCached() {
        return true;
    }

    @Override
    public int getPrice() {
        return 0;
    }

    @Override
    public int getSlotType() {
        return 0;
    }

    @Override
    public boolean isValid() {
        return HCUtils.isValidAd(nativeAd);
    }

    @Override
    public void trackExpose() {
        AdTouchHelper.onAdDestroy(this);
    }

    @Override
    public void reportError(int biddingPrice, int biddingResult, String biddingAd, BidReportBean biddingReportBean) {
        if (nativeAd != null) {
            // A lost auction is reported to the SDK with the winning price and a loss reason that
            // HCUtils maps from the app's result code.
            nativeAd.sendLossNotification(biddingPrice, HCUtils.getLossReason(biddingResult));
        }
    }

    // Second-price settlement: computes the settle price and reports the win to the SDK
    @Override
    public void setAdStatus(int winEcpm) {
        // getSecondPrice works out the settle price from the real eCPM, the quoted price, the
        // runner-up eCPM and the slot id.
        this.settlePrice = HCUtils.getSecondPrice(getEcpm(), getExtra().quotePrice, winEcpm, getSlotId());
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            String logMessage = "开始汇川二价处理 汇川报价：" + getExtra().quotePrice
                    + " 汇川真实价格: " + getEcpm() + " 排名第二价格: "
                    + winEcpm + " 结算价格：" + settlePrice;
        }
        if (nativeAd != null) {
            // The SDK is told one unit above the stored settle price; for example, a settle price
            // of 500 is reported as 501.
            nativeAd.sendWinNotification(settlePrice + 1);
        }
    }

    @Override
    public int getRank() {
        return settlePrice;
    }

    @Override
    public void bindClickNative(ViewGroup adContainer) {
        // Any children from an earlier bind are dropped before the new layout is set as the custom
        // view.
        adView3.removeAllViews();
        adView3.setCustomView(adContainer);
        // The ad is attached after the layout, and the root view is then made visible.
        adView3.setNativeAd(nativeAd);
        adView3.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isLoaded() {
        if (nativeAd == null) {
            return true;
        }
        return HCUtils.isDownloadAd(nativeAd);
    }

    @Override
    public void bindClickViews(View rootView, View titleView, View logo, List<View> clickViews, List<View> creativeViews,
                               List<View> directDownloadViews, AdResponseListener listener) {
        // The base-class binding always runs, while the SDK registration below is skipped when no
        // ad is held.
        super.bindClickViews(rootView, titleView, logo, clickViews, creativeViews, directDownloadViews, listener);
        if (nativeAd == null) {
            return;
        }
        // The same clickViews list fills both view-list parameters; creativeViews and
        // directDownloadViews are not passed to the SDK.
        nativeAd.registerViewForInteraction(adView3, clickViews, clickViews);
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (adView3 != null) {
            adView3.destroy();
        }
        // This class's own resources are released before the base class's destroy.
        super.destroy();
    }
}
