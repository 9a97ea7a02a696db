/*
 * Wraps a Sigmob rewarded video ad as a RewardAdView so the shared ad layer can show it, report
 * bid outcomes and track its lifecycle. The loader builds it once a load succeeds. showReward sets
 * the bid eCPM on the SDK ad and then shows it. setAdStatus sends the SDK win notice, reportError
 * sends the loss notice, and the lifecycle hooks forward to AdTouchHelper.
 */
package app.ad.sigmob.reward;

import android.app.Activity;
import android.view.View;

import com.sigmob.windad.WindAdBiddingLossReason;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;

import java.util.HashMap;
import java.util.Map;

import ad.listener.RewardAdListener;
import ad.listener.RewardAdView;
import ad.report2.BidReportBean;
import ad.request.AdRequest;
import app.ad.core.AdTouchHelper;
import app.ad.sigmob.SigmobChannelUtil;

public class RewardVideoAd2 extends RewardAdView<WindRewardVideoAd> {


    public RewardVideoAd2(WindRewardVideoAd nativeAd, AdRequest adSlot) {
        super(nativeAd, adSlot);
    }


    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public int getSlotType() {
        return 0;
    }

    @Override
    public int getPrice() {
        return 0;
    }

    @Override
    public void reportError(int price, int code, String winAd, BidReportBean biddingReportBean) {
        if(nativeAd!=null){
            Map<String,Object> info=new HashMap<>();
            info.put("AUCTION_PRICE", price);
            info.put("CURRENCY", "CNY");
            if(code==2) {
                info.put("LOSS_REASON",  "2000");
            }else if(code==4) {
                info.put("LOSS_REASON",  "2001");
            }
            else info.put("LOSS_REASON",  WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.getCode());
            info.put("ADN_ID", SigmobChannelUtil.mapChannelId(winAd));
            nativeAd.sendLossNotificationWithInfo(info);
        }
    }

    @Override
    public boolean isValid() {
        // The ad stays valid for 6,600,000 ms, that is 110 minutes after its creation time; one
        // millisecond later it counts as expired.
        return (System.currentTimeMillis() - getAdData().getCreateTime()) <= 6600000;
    }

    @Override
    public void setAdStatus(int price) {
        if(nativeAd!=null){
            Map<String,Object> info=new HashMap<>();
            info.put("AUCTION_PRICE", price);
            // The value from getRealEcpm() is sent as the highest losing price, and showReward passes
            // the same value as the bid eCPM.
            info.put("HIGHEST_LOSS_PRICE", getRealEcpm());
            info.put("CURRENCY", "CNY");
            nativeAd.sendWinNotificationWithInfo(info);
        }
    }

    @Override
    public void showReward(Activity activity, final RewardAdListener listener) {
        // The base class runs first with the listener. Then the SDK ad gets the bid eCPM and is
        // shown with an empty parameter map; nothing is shown when nativeAd is null.
        super.showReward(activity, listener);
        if (nativeAd != null) {
            nativeAd.setBidEcpm(getRealEcpm());
            final HashMap<String,String>  rewardParam=new HashMap<>();
            nativeAd.show(rewardParam);
        }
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
    public void addView(View view) {
        AdTouchHelper.onAdClicked(this, view);
    }

    @Override
    public void trackExpose() {
        AdTouchHelper.onAdDestroy(this);
    }

    @Override
    public void notifyAdShow() {
        AdTouchHelper.onAdStart(this);
    }

    @Override
    public void destroy() {
        // The SDK ad is released before the base class tears down its own state.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
    }
}
