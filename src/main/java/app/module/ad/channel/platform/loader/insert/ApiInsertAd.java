package app.module.ad.channel.platform.loader.insert;

import android.app.Activity;

import ad.report2.BidReportBean;
import ad.request.AdRequest;
import app.ad.insert.InsertAdListener;
import app.ad.insert.InsertAdObj;
import app.ad.interstitial.InterstitialAd;
import app.ad.interstitial.InterstitialAdImpl;

/**
 * An interstitial ad of the own API platform (app.ads.core.AdSdk). The API ad shows itself in
 * ApiInsertActivity; its click and close are handed on as click and close. The activity starts
 * when show is called, so the exposure is reported there.
 */
public class ApiInsertAd extends InsertAdObj<InterstitialAd> {

    public ApiInsertAd(InterstitialAd nativeAd, AdRequest adSlot) {
        super(nativeAd, adSlot);
    }

    /** No floor of its own: the API ad was already priced by the server. */
    @Override
    public int getSlotType() {
        return 0;
    }

    /** The raw price the API returned. */
    @Override
    public int getPrice() {
        return nativeAd == null ? 0 : nativeAd.getBidPrice();
    }

    /** Code 2 is passed on as reason 2, any other code as reason 1 (as the API feed adapter does). */
    @Override
    public void reportError(int price, int code, String winAd, BidReportBean bean) {
        if (nativeAd == null) {
            return;
        }
        nativeAd.notifyLose(price, code == 2 ? 2 : 1, winAd);
    }

    /** The winning price is told to the API ad. */
    @Override
    public void setAdStatus(int status) {
        if (nativeAd != null) {
            nativeAd.notifyBiddingSuccess(status);
        }
    }

    @Override
    public boolean isLoaded() {
        return nativeAd != null;
    }

    /** Valid while the API ad is and it has not expired or been shown. */
    @Override
    public boolean isValid() {
        return nativeAd != null && nativeAd.isValid() && !nativeAd.isExpired() && !nativeAd.isShown();
    }

    @Override
    public void showAd(Activity activity, InsertAdListener listener) {
        super.showAd(activity, listener);
        if (nativeAd == null || activity == null) {
            return;
        }
        if (nativeAd instanceof InterstitialAdImpl) {
            ((InterstitialAdImpl) nativeAd).setClickListener(this::onAdClick);
        }
        nativeAd.markShown();
        nativeAd.show(activity, this::onAdClose);
        onAdExpose();
    }

    @Override
    public void pause() {
        if (nativeAd != null) {
            nativeAd.onPause();
        }
    }

    @Override
    public void resume() {
        if (nativeAd != null) {
            nativeAd.onResume();
        }
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.onDestroy();
        }
        super.destroy();
    }
}
