/*
 * Wraps an SDK interstitial ad in the app's insert-ad type. showAd attaches a listener that
 * forwards the SDK's show, click and dismiss callbacks to onAdExpose, onAdClick and onAdClose,
 * then asks the SDK to display the ad on the given activity. destroy releases the SDK object, and
 * any later showAd returns without showing anything. Validity depends only on the ad's age.
 */
package app.ad.ptg.interaction;

import android.app.Activity;

import com.torvalia.adsdk.lib.interf.PtgInteractionAd;
import com.torvalia.adsdk.lib.model.AdError;

import app.ad.insert.InsertAdListener;
import app.ad.insert.InsertAdObj;
import ad.request.AdRequest;
import ad.report2.BidReportBean;

public class InteractionAd extends InsertAdObj<PtgInteractionAd> {

    public InteractionAd(PtgInteractionAd nativeAd, AdRequest adRequest) {
        super(nativeAd, adRequest);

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
    public boolean isLoaded() {
        return true;
    }

    @Override
    public boolean isValid() {
        // The ad stays valid while less than 3,000,000 ms (50 minutes) have passed since
        // createTime. For example, an ad created 49 minutes ago is valid and one created 51
        // minutes ago is not.
        return System.currentTimeMillis() - createTime < 3000000;
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void reportError(int price,int code, String msg, BidReportBean reportBean) {

    }

    @Override
    public void setAdStatus(int i) {

    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
            // Nulling the reference makes a later showAd or destroy skip the released SDK object.
            nativeAd = null;
        }
        super.destroy();
    }

    @Override
    public void showAd(Activity activity, InsertAdListener adListener) {
        super.showAd(activity,adListener);
        if (nativeAd == null) {
            return;
        }
        // The listener is attached before showInteractionAd so that callbacks from this display
        // are forwarded. Render errors are ignored here.
        nativeAd.setAdInteractionListener(new PtgInteractionAd.AdInteractionListener() {
            @Override
            public void onRenderError(AdError adError) {

            }

            @Override
            public void onAdShow() {
                onAdExpose();
            }

            @Override
            public void onAdClicked() {
                onAdClick();
            }

            @Override
            public void onAdDismiss() {
                onAdClose();
            }
        });
        nativeAd.showInteractionAd(activity);
    }
}
