/*
 * Adapts the SDK SplashAd to SplashAd2 so the shared splash flow can show it in a container,
 * report bidding results and release it. Calls on the inherited nativeAd field are null-checked.
 * Rendering starts from bindContainer, bidding outcomes become SDK win and loss notifications, and
 * tracking events go to AdTouchHelper.
 */
package ad.splash;

import android.view.View;
import android.view.ViewGroup;

import com.galtedor.adsdk.splash.SplashAd;

import ad.report2.BidReportBean;
import app.ad.core.AdTouchHelper;
import app.ad.splash.SplashAd2;
import app.ad.splash.SplashAdListener;
import ad.request.AdRequest;

public class SplashAdWrapper extends SplashAd2<SplashAd> {

    public SplashAdWrapper(SplashAd res, AdRequest adSlot) {
        super(res, adSlot);
    }

    @Override
    public int getPrice() {
        return 0;
    }

    @Override
    public void reportError(int price, int code, String winAd, BidReportBean biddingReportBean) {
        // The incoming code maps as 0 to 1, 2 or 4 to 3, and any other to 4; for example, code 2
        // is sent as loss reason 3.
        if (nativeAd != null) {
            // translate the bidding result code into the SDK's loss reason
            if (code == 0) {
                code = 1;
            } else if (code == 4 || code == 2) {
                code = 3;
            } else {
                code = 4;
            }
            nativeAd.sendLossNotification(price, code);
        }
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            // The SDK ad is destroyed before the base class releases its own state.
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    public int getSlotType() {
        return 0;
    }

    @Override
    public boolean isValid() {
        // An ad stays valid for 1,200,000 ms, which is 20 minutes, after it was loaded (createTime).
        return System.currentTimeMillis() - createTime < 20 * 60 * 1000;
    }

    @Override
    public void bindContainer(ViewGroup group, SplashAdListener listener) {
        // The base class handles the container and listener first, and only then does the SDK
        // render into the group; with no SDK ad, only that base step runs.
        super.bindContainer(group, listener);
        if (nativeAd == null) {
            return;
        }
        nativeAd.showAd(group);
    }

    @Override
    public void addView(View view) {
        // Defers to the base class, whereas the reward wrapper routes views to AdTouchHelper.
        super.addView(view);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public boolean isLoaded() {
        // Returns true unconditionally; this wrapper tracks no loaded state.
        return true;
    }

    @Override
    public void notifyAdShow() {
        AdTouchHelper.onAdStart(this);
    }

    @Override
    public void setAdStatus(int price) {
        if (nativeAd != null) {
            // Forwards the winning price to the SDK's win notification.
            nativeAd.sendWinNotification(price);
        }
    }

    @Override
    public void onAdPause() {
        AdTouchHelper.onAdPause(this);
    }

    @Override
    public void trackExpose() {
        AdTouchHelper.onAdDestroy(this);
    }
}
