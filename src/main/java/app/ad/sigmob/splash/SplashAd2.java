/*
 * Wraps a Sigmob splash ad as the app's splash ad type. It shows the ad inside the container
 * passed to bindContainer and sends the SDK's bid win and loss notices. It follows the same
 * reporting rules as the rewarded wrapper but stays valid for a shorter time.
 */
package app.ad.sigmob.splash;

import android.view.ViewGroup;

import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.WindAdBiddingLossReason;

import java.util.HashMap;
import java.util.Map;

import ad.report2.BidReportBean;
import ad.request.AdRequest;
import app.ad.sigmob.SigmobChannelUtil;
import app.ad.splash.SplashAdListener;

public class SplashAd2 extends app.ad.splash.SplashAd2<WindSplashAD> {

    public SplashAd2(WindSplashAD nativeAd, AdRequest adSlot) {
        super(nativeAd, adSlot);
    }

    @Override
    public void bindContainer(ViewGroup viewGroup, SplashAdListener splashAdListener) {
        super.bindContainer(viewGroup, splashAdListener);
        // The base class binds the container and listener first; the SDK ad is then shown inside
        // that same ViewGroup.
        if(nativeAd!=null){
            nativeAd.show(viewGroup);
        }
    }

    @Override
    public boolean isValid() {

        // Valid for 2,400,000 ms, that is 40 minutes after creation.
        return (System.currentTimeMillis() - getAdData().getCreateTime()) <= 2400000;
    }

    @Override
    public void setAdStatus(int price) {
        if(nativeAd!=null){
            Map<String,Object> info=new HashMap<>();
            info.put("AUCTION_PRICE", price);
            // The realised eCPM is sent as the highest losing price alongside the auction price.
            info.put("HIGHEST_LOSS_PRICE", getRealEcpm());
            info.put("CURRENCY", "CNY");
            nativeAd.sendWinNotificationWithInfo(info);
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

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
            // Code 2 maps to loss reason "2000", code 4 to "2001", and any other code to the SDK's
            // low-price reason.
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
    public void destroy() {
        if (nativeAd != null) {
            // The SDK ad is released before the base class tears down.
            nativeAd.destroy();
        }
        super.destroy();
    }
}
