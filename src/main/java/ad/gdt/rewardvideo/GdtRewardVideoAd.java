/*
 * Wraps a loaded reward video SDK ad as a RewardAdView that reports itself as reward mode. It
 * forwards showing and the bid win and loss reports to the SDK ad, and checks validity against
 * both the SDK and the clear-not-today setting. These SDK calls are guarded by a null check on
 * nativeAd.
 */
package ad.gdt.rewardvideo;

import android.app.Activity;
import android.view.View;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.util.HashMap;
import java.util.Map;

import app.cache.ClearGdtAdHelper;
import ad.report2.BidReportBean;
import app.ad.core.AdTouchHelper;
import ad.listener.RewardAdListener;
import ad.listener.RewardAdView;
import ad.request.AdRequest;
import ad.gdt.GDTUtils;

public class GdtRewardVideoAd extends RewardAdView<RewardVideoAD> {

    public GdtRewardVideoAd(RewardVideoAD rewardVideoAD, AdRequest adSlot) {
        super( rewardVideoAD, adSlot);
    }

    @Override
    public int getBiddingType() {
        return 0;
    }

    @Override
    public int getAdFormat() {
        return 0;
    }

    @Override
    public boolean isRewardMode() {
        return true;
    }


    @Override
    public void reportLoss(int realWinPrice, int lossReason, String winnerAdnId, BidReportBean bidEcpmInfo) {
        //上报优量汇竞胜失败
        if (nativeAd == null) return;
        Map<String, Object> map = new HashMap<>();
        map.put("winPrice", realWinPrice);//第三方PK后的实际竞胜价格
        // Reason 2 is sent as 10001 and any other reason as 1, so a reason of 6 is sent as 1.
        // bidEcpmInfo must not be null because bidding is read from it.
        if (lossReason == 2) {
            map.put("lossReason", 10001);
        } else {
            map.put("lossReason", 1);
        }
        map.put("adnId", GDTUtils.getSourceCode(winnerAdnId, bidEcpmInfo.bidding));//胜者ADN ID
        nativeAd.sendLossNotification(map);
    }


    @Override
    public void showReward(Activity activity, RewardAdListener adListener) {
        // The base class receives the listener before the SDK ad is shown.
        super.showReward(activity, adListener);
        if (nativeAd == null) return;
        nativeAd.showAD();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void trackExpose() {
        AdTouchHelper.onAdDestroy(this);
    }

    @Override
    public void reportWin(int realWinPrice) {
        if (nativeAd == null) return;
        nativeAd.sendWinNotification(realWinPrice);//上报优量汇竞胜
    }


    @Override
    public void destroy() {
        // Only the base class cleanup runs; the SDK ad itself is not destroyed here.
        super.destroy();
    }

    @Override
    public boolean isValid() {
        if (nativeAd == null) return false;
        // With the clear-not-today setting on, an ad not from today is invalid regardless of the
        // SDK; otherwise the SDK decides.
        if (ClearGdtAdHelper.isClearNotTodayAd()) {
            if (!isTodayAd()) {
                return false;
            }
        }
        return nativeAd.isValid();
    }


    @Override
    public void addView(View adView) {
        AdTouchHelper.onAdClicked(this, adView);
    }

    @Override
    public void notifyAdPause() {
        AdTouchHelper.onAdPause(this);
    }

    @Override
    public void notifyAdShow() {
        AdTouchHelper.onAdStart(this);
    }


}
