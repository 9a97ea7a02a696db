/*
 * Wraps a loaded interstitial SDK ad as an InsertAdObj so the app can show it, check its validity
 * and report bidding results. Showing picks the full-screen or normal call from the request's way
 * field, which matches how FeedLoader loaded the ad. Win and loss reports are forwarded to the SDK
 * ad, and these SDK calls are skipped when nativeAd is null.
 */
package ad.gdt.interstitial;

import android.app.Activity;
import android.view.View;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.util.HashMap;
import java.util.Map;

import app.cache.ClearGdtAdHelper;
import ad.report2.BidReportBean;
import app.ad.core.AdTouchHelper;
import app.ad.insert.InsertAdListener;
import app.ad.insert.InsertAdObj;
import ad.request.AdRequest;
import ad.gdt.GDTUtils;

public class GdtInterstitialAd extends InsertAdObj<UnifiedInterstitialAD> {

    public GdtInterstitialAd(UnifiedInterstitialAD o, AdRequest request) {
        super(o, request);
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
        return false;
    }


    @Override
    public void reportLoss(int realWinPrice, int lossReason, String winnerAdnId, BidReportBean bidEcpmInfo) {
        //上报优量汇竞胜失败
        if (nativeAd == null) return;
        Map<String, Object> map = new HashMap<>();
        map.put("winPrice", realWinPrice);//第三方PK后的实际竞胜价格
        // Only reason 2 maps to 10001; every other reason, including 6, becomes 1. bidEcpmInfo
        // must be non-null because its bidding field is read below.
        if (lossReason == 2) {
            map.put("lossReason", 10001);
        } else {
            map.put("lossReason", 1);
        }
        map.put("adnId", GDTUtils.getSourceCode(winnerAdnId, bidEcpmInfo.bidding));//胜者ADN ID
        nativeAd.sendLossNotification(map);
    }


    @Override
    public void showAd(Activity activity, InsertAdListener adListener) {
        // The base class receives the listener first; the SDK show call follows only if an ad is
        // held.
        super.showAd(activity, adListener);
        if (nativeAd == null) return;
        if (getAdData().getAdRequest().way == 2) {
            nativeAd.showFullScreenAD(activity);
        } else {
            nativeAd.show(activity);
        }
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
        if (nativeAd != null) {
            // The SDK ad is destroyed before the base class cleans up its own state.
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    public boolean isValid() {
        if (nativeAd == null) return false;
        // When the clear-not-today setting is on, an ad not marked as today's is rejected before
        // the SDK is asked; otherwise validity is the SDK's answer alone.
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
