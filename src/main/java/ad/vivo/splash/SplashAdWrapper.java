/*
 * Adapts a vivo splash ad to the app's SplashAd2 base. It holds the SDK's ad view as nativeAd and
 * the SDK ad object separately. The view is placed into the container on bind, bidding outcomes go
 * to the SDK ad as win and loss notifications, and view events go to AdTouchHelper. setSplashAd
 * must be called before reportError, setAdStatus or destroy can reach the SDK; while it is unset,
 * those methods skip the SDK call.
 */
package ad.vivo.splash;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;

import ad.report2.BidReportBean;
import ad.request.AdRequest;
import app.ad.core.AdTouchHelper;
import app.ad.splash.SplashAd2;
import app.ad.splash.SplashAdListener;
import app.ad.vivo.VivoAdUtils;

public class SplashAdWrapper extends SplashAd2<View> {
    /**
     * Set by the loader through setSplashAd. It is null until then and again after destroy.
     */
    public UnifiedVivoSplashAd splashAd;

    public SplashAdWrapper(View nativeAd, AdRequest adSlot) {
        super(nativeAd, adSlot);
    }

    public void setSplashAd(UnifiedVivoSplashAd ad) {
        splashAd = ad;
    }

    @Override
    public int getPrice() {
        return 0;
    }

    @Override
    public void reportError(int price, int code, String winAd, BidReportBean biddingReportBean) {
        if (this.splashAd == null) {
            return;
        }
        // Code 2 is sent as loss reason 2, and any other code, for example 0, is sent as reason 1,
        // with the winner and report bean converted by VivoAdUtils.
        if (code == 2) {
            this.splashAd.sendLossNotification(2, price, VivoAdUtils.getPlatformCode(winAd), VivoAdUtils.getBiddingReportValue(biddingReportBean));
        } else {
            this.splashAd.sendLossNotification(1, price, VivoAdUtils.getPlatformCode(winAd), VivoAdUtils.getBiddingReportValue(biddingReportBean));
        }
    }

    @Override
    public void destroy() {
        if (this.splashAd != null) {
            this.splashAd.destroy();
            // Cleared after destroy so later win or loss calls return early rather than reach a
            // destroyed ad.
            this.splashAd = null;
        }
        super.destroy();
    }

    @Override
    public int getSlotType() {
        return 0;
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public boolean isValid() {
        // Valid for 50 minutes (3,000,000 ms) after createTime.
        return System.currentTimeMillis() - this.createTime < 3000000L;
    }

    @Override
    public void bindContainer(ViewGroup group, SplashAdListener listener) {
        super.bindContainer(group, listener);
        // The base binding runs first, and then the SDK's view is added as a child of the given
        // group.
        if (nativeAd != null) {
            group.addView(this.nativeAd);
        }
    }

    @Override
    public void addView(View nativeContainer) {
        super.addView(nativeContainer);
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
        if (this.splashAd == null) {
            return;
        }
        // The winning price is forwarded to the SDK unchanged.
        this.splashAd.sendWinNotification(price);
    }

    @Override
    public void trackExpose() {
        AdTouchHelper.onAdDestroy(this);
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }
}
