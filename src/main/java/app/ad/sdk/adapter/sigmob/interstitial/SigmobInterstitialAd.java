/*
 * Wraps a Sigmob interstitial as an InsertAdObj. It sends bidding win and loss notifications
 * priced in CNY, sets the bid ecpm just before showing, and limits validity to 110 minutes from
 * creation. The size, price and loaded getters return fixed values, pause and resume do nothing,
 * and the touch-tracking hooks delegate to AdTouchHelper.
 */
package app.ad.sdk.adapter.sigmob.interstitial;

import android.app.Activity;
import android.view.View;

import com.sigmob.windad.WindAdBiddingLossReason;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAd;

import java.util.HashMap;
import java.util.Map;

import ad.report2.BidReportBean;
import app.ad.sigmob.SigmobChannelUtil;
import app.ad.core.AdTouchHelper;
import app.ad.insert.InsertAdListener;
import app.ad.insert.InsertAdObj;
import ad.request.AdRequest;

public class SigmobInterstitialAd extends InsertAdObj<WindNewInterstitialAd> {

    public SigmobInterstitialAd(WindNewInterstitialAd nativeAd, AdRequest adSlot) {
        super(nativeAd, adSlot);
    }

    @Override
    public void reportError(int price, int type, String adnId, BidReportBean biddingReportBean) {
        // Loss reasons: type 2 maps to "2000", type 4 to "2001", and any other type to the SDK's
        // low-price code. The price argument is sent as the auction price.
        if (nativeAd != null) {
            Map<String,Object> map = new HashMap<String,Object>();
            map.put("AUCTION_PRICE",price);
            map.put("CURRENCY", "CNY");
            if (type == 2) {
                map.put("LOSS_REASON", "2000");
            } else if (type == 4) {
                map.put("LOSS_REASON", "2001");
            } else {
                map.put("LOSS_REASON", WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.getCode());
            }
            // The winning network's id is translated by mapChannelId before it is reported.
            map.put("ADN_ID", SigmobChannelUtil.mapChannelId(adnId));
            nativeAd.sendLossNotificationWithInfo(map);
        }
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
    }

    /**
     * The base show logic runs first, then the bid ecpm is set from getRealEcpm before the SDK shows
     * the ad.
     */
    @Override
    public void showAd(Activity activity, InsertAdListener listener) {
        super.showAd(activity, listener);

        // The base show logic runs even when there is no SDK object. Only the ecpm setting and the
        // SDK show call are skipped in that case.
        if (nativeAd != null) {
            nativeAd.setBidEcpm(getRealEcpm());
            HashMap<String, String> options = new HashMap<>();
            nativeAd.show(options);
        }
    }

    @Override
    public boolean isValid() {
        // 110 minutes is 110*60*1000 = 6,600,000 ms. Anything older is reported invalid.
        return System.currentTimeMillis() - getAdData().getCreateTime() <= 110 * 60 * 1000;
    }

    @Override
    public void addView(View container) {
        AdTouchHelper.onAdClicked(this, container);
    }

    @Override
    public void notifyAdShow() {
        AdTouchHelper.onAdStart(this);
    }

    @Override
    public void notifyAdPause() {
        AdTouchHelper.onAdPause(this);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public int getPrice() {
        // Fixed at 0, as are getSlotType, and isLoaded is fixed at false.
        return 0;
    }

    @Override
    public int getSlotType() {
        return 0;
    }

    @Override
    public boolean isLoaded() {
        return false;
    }


    /**
     * The bidType argument is sent as the auction price and getRealEcpm as the highest losing price.
     */
    @Override
    public void setAdStatus(int bidType) {
        // Nothing is sent when there is no SDK object, and the currency is fixed to CNY as in the
        // loss report.
        if (nativeAd != null) {
            Map<String,Object> map = new HashMap<String,Object>();
            map.put("AUCTION_PRICE",bidType);
            map.put("HIGHEST_LOSS_PRICE", getRealEcpm());
            map.put("CURRENCY", "CNY");
            nativeAd.sendWinNotificationWithInfo(map);
        }

    }

    @Override
    public void trackExpose() {
        AdTouchHelper.onAdDestroy(this);
    }
}
