/*
 * Wraps an SDK rewarded video ad for the app's reward pipeline and uses the same auction flow as
 * the native wrapper. setAdStatus stores a second-price settle price, reports settlePrice + 1 as
 * the win and returns the settle price as the rank, while reportError sends a loss notification.
 * showReward lets the base class run first and then calls the SDK's show. destroy releases the SDK
 * ad before the base class. Validity comes from the SDK ad itself and is false when no ad is held.
 */
package app.ad.huichuan.rewardvideo;

import android.app.Activity;
import android.view.View;

import com.elravo.api.RewardedVideoAd;
import com.evveza.ad.partner.huichuan.HCUtils;

import ad.manager.AdManager;
import app.ad.core.AdTouchHelper;
import ad.listener.RewardAdListener;
import ad.listener.RewardAdView;
import ad.request.AdRequest;
import ad.report2.BidReportBean;

public class RewardVideoAd2 extends RewardAdView<RewardedVideoAd> {

    /**
     * Zero until setAdStatus settles a win; read back by getRank.
     */
    public int settlePrice;

    public RewardVideoAd2(RewardedVideoAd nativeAd, AdRequest adSlot) {
        super(nativeAd, adSlot);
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
        if (nativeAd == null) {
            return false;
        }
        return nativeAd.isValid();
    }

    @Override
    public void addView(View rewardView) {
        AdTouchHelper.onAdClicked(this, rewardView);
    }

    @Override
    public void notifyAdShow() {
        AdTouchHelper.onAdStart(this);
    }

    @Override
    public void notifyAdPause() {
        AdTouchHelper.onAdPause(this);
    }


    // Second-price settlement: computes the settle price and reports the win to the SDK
    @Override
    public void setAdStatus(int winEcpm) {
        // The inputs are the real eCPM, the quoted price set by the loader, the runner-up eCPM and
        // the slot id.
        this.settlePrice = HCUtils.getSecondPrice(getEcpm(), getExtra().quotePrice, winEcpm, getSlotId());
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            String logMessage = "开始汇川二价处理 汇川报价：" + getExtra().quotePrice
                    + " 汇川真实价格: " + getEcpm() + " 排名第二价格: "
                    + winEcpm + " 结算价格：" + settlePrice;
        }
        if (nativeAd != null) {
            // For example, a settle price of 300 is reported to the SDK as 301.
            nativeAd.sendWinNotification(settlePrice + 1);
        }
    }

    @Override
    public int getRank() {
        return settlePrice;
    }

    @Override
    public void reportError(int biddingPrice, int biddingResult, String biddingAd, BidReportBean biddingReportBean) {
        if (nativeAd != null) {
            // The loss reason is mapped by HCUtils from the app's bidding result code.
            nativeAd.sendLossNotification(biddingPrice, HCUtils.getLossReason(biddingResult));
        }
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    public void showReward(Activity activity, RewardAdListener listener) {
        // The base class handles the listener before the SDK starts playback; when no ad is held,
        // nothing is shown.
        super.showReward(activity, listener);
        if (nativeAd == null) {
            return;
        }
        nativeAd.show();
    }

    @Override
    public void trackExpose() {
        AdTouchHelper.onAdDestroy(this);
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }
}
