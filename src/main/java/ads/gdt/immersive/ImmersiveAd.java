/*
 * Wraps a preloaded immersive ad flow as a full-screen ad object. Showing runs the base class
 * handling first and then asks the SDK flow to display. Bid reporting and status hooks do nothing.
 * Validity depends only on the ad's age since creation, not on the SDK.
 */
package ads.gdt.immersive;

import android.app.Activity;
import android.view.View;

import com.qq.e.ads.immersive.ImmersiveADFlow;

import app.ad.core.AdTouchHelper;
import app.ad.fullscreen.AdSplashListener;
import app.ad.fullscreen.FullScreenAdObj;
import ad.request.AdRequest;
import ad.report2.BidReportBean;

public class ImmersiveAd extends FullScreenAdObj<ImmersiveADFlow> {


    public ImmersiveAd(ImmersiveADFlow nativeAd, AdRequest adSlot) {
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

    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public boolean isValid() {
        // valid for 30 minutes after creation
        return System.currentTimeMillis() - createTime < 1800000L;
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
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void setAdStatus(int price) {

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
    public void showAd(Activity context, AdSplashListener listener) {
        // Base handling runs before the flow is shown; a null flow shows nothing.
        super.showAd(context, listener);
        if (nativeAd != null) {
            nativeAd.showImmersiveADFlow();
        }
    }
}
