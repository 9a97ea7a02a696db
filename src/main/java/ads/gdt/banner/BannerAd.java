/*
 * Wraps a loaded unified banner view from the ad SDK as a template ad so the app's renderer can
 * show, validate, report and destroy it. The SDK view is also the display view that getView
 * returns. Bid outcomes go straight back to it: setAdStatus sends a win notification with the
 * stored ecpm, and reportError builds a loss notification. Show, pause, click and expose events
 * are routed through AdTouchHelper, and destroy releases the SDK view before the base class
 * cleanup.
 */
package ads.gdt.banner;

import android.content.Context;
import android.view.View;

import com.qq.e.ads.banner2.UnifiedBannerView;

import java.util.HashMap;
import java.util.Map;

import app.ad.core.AdTouchHelper;
import app.ad.template.TemplateAd;
import app.ad.template.TemplateAdListener;
import ad.request.AdRequest;
import ad.gdt.GDTUtils;
import app.cache.ClearGdtAdHelper;
import ad.report2.BidReportBean;

public class BannerAd extends TemplateAd<UnifiedBannerView> {

    public BannerAd(UnifiedBannerView nativeAd, AdRequest adSlot) {
        super(nativeAd, adSlot);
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
    public void reportError(int price, int code
            , String winAd, BidReportBean biddingReportBean) {
        if (nativeAd == null){
            return;
        }
        // Code 2 maps to lossReason 10001 and any other code to 1. For example, price 150 with
        // code 2 sends winPrice 150, lossReason 10001 and the adnId taken from winAd and the
        // report's bidding field.
        Map<String, Object> extraInfo = new HashMap<>();

        extraInfo.put("winPrice", price);
        if (code == 2){
            extraInfo.put("lossReason", 10001);
        }else {
            extraInfo.put("lossReason", 1);
        }
        extraInfo.put("adnId", GDTUtils.getSourceCode(winAd
                , biddingReportBean.bidding));
        nativeAd.sendLossNotification(extraInfo);
    }

    @Override
    public void setListener(TemplateAdListener listener) {
        super.setListener(listener);
    }

    @Override
    public void destroy() {
        // Releases the SDK view before base cleanup; with a null view it goes straight to
        // super.destroy().
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    public View getView(Context context) {
        return nativeAd;
    }

    @Override
    public boolean isValid() {
        if (nativeAd == null){
            return false;
        }
        // When the clear-stale-ads switch is on, an ad not marked as today's is rejected before
        // the SDK's own validity check is asked.
        if (ClearGdtAdHelper.isClearNotTodayAd()) {
            if(!isTodayAd()){
                return false;
            }
        }
        return nativeAd.isValid();
    }

    @Override
    public void addView(View view) {
        AdTouchHelper.onAdClicked(this, view);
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
    public void setAdStatus(int price) {
        if (nativeAd == null){
            return;
        }
        // Sends the ecpm the loader stored when the ad was received, not the price argument.
        nativeAd.sendWinNotification(ecpm);
    }

    @Override
    public void trackExpose() {
        AdTouchHelper.onAdDestroy(this);
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }
}
