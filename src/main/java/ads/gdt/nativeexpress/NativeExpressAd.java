/*
 * Wraps a single native express view from the ad SDK as a template ad that the renderer binds and
 * displays. The SDK view is itself the display view, and rendering begins only once a listener is
 * installed. Win or loss results of bidding are sent back to the SDK view. Validity combines a
 * same-day check, when enabled, with the SDK's own check. Lifecycle events go through
 * AdTouchHelper, and destroy releases the SDK view before the base class cleanup.
 */
package ads.gdt.nativeexpress;

import android.content.Context;
import android.view.View;

import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.HashMap;
import java.util.Map;

import app.ad.core.AdTouchHelper;
import app.ad.template.TemplateAd;
import app.ad.template.TemplateAdListener;
import ad.request.AdRequest;
import ad.gdt.GDTUtils;
import app.cache.ClearGdtAdHelper;
import ad.report2.BidReportBean;

public class NativeExpressAd extends TemplateAd<NativeExpressADView> {


    public NativeExpressAd(NativeExpressADView nativeAd, AdRequest adSlot) {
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
    public void reportError(int price, int code,
                               String winAd, BidReportBean biddingReportBean) {
        if (nativeAd == null){
            return;
        }
        // Code 2 maps to lossReason 10001 and every other code to 1. For example, price 200 with
        // code 5 sends winPrice 200, lossReason 1 and the adnId derived from winAd and the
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
    public void setListener(TemplateAdListener adListener) {
        super.setListener(adListener);
        // Rendering starts only after the listener is stored, so nothing renders before the ad is
        // bound.
        if (nativeAd != null){
            nativeAd.render();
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
    public View getView(Context context) {
        return nativeAd;
    }

    @Override
    public boolean isValid() {
        if (nativeAd == null){
            return false;
        }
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
