/*
 * Adapts an ad SDK interstitial ad object to the app's InsertAdObj contract, so generic insert-ad
 * code can show it, report bidding results and release it. showAd passes the SDK's exposure, click
 * and close callbacks to the base class's onAdExpose, onAdClick and onAdClose. Bidding outcomes go
 * back to the SDK through winNotice or lossNotice. Each method that touches the wrapped object
 * checks it for null first, then either does nothing or falls back to the base class.
 */
package app.ad.interaction;

import android.app.Activity;
import android.os.Bundle;

import com.qumeng.advlib.api.AiClkAdManager;
import com.qumeng.advlib.core.AdRequestParam;
import com.qumeng.advlib.core.IMultiAdObject;

import ad.report2.BidReportBean;
import ad.provider.qumeng.QumengAdUtils;
import ad.request.AdRequest;
import app.ad.insert.InsertAdListener;
import app.ad.insert.InsertAdObj;

public class InteractionAdWrapper extends InsertAdObj<IMultiAdObject> {

    public InteractionAdWrapper(IMultiAdObject nativeAd, AdRequest adSlot) {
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
    public boolean isValid() {
        if (this.nativeAd == null) {
            return false;
        }
        return this.nativeAd.isValid();
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public void reportError(int price, int code, String winAd, BidReportBean biddingReportBean) {
        if (this.nativeAd == null) {
            return;
        }
        try {
            if (code == 2) {
                this.nativeAd.lossNotice(price, "1001", QumengAdUtils.mapChannelCode(winAd));
            } else if (code == 4) {
                this.nativeAd.lossNotice(price, "1002", QumengAdUtils.mapChannelCode(winAd));
            } else if (code == 0) {
                this.nativeAd.lossNotice(price, "100", QumengAdUtils.mapChannelCode(winAd));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setAdStatus(int price) {
        if (this.nativeAd == null) {
            return;
        }
        try {
            // The winning price goes straight to the SDK, and any exception is printed instead of
            // propagating.
            this.nativeAd.winNotice(price);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        // The SDK object is destroyed before the base class tears down its own state.
        if (this.nativeAd!=null) {
            this.nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    public void showAd(Activity activity, InsertAdListener listener) {
        // The base class receives the activity and listener first, even when there is no SDK
        // object to show.
        super.showAd(activity, listener);
        if (this.nativeAd == null) {
            return;
        }
        // The listener bridges SDK events to this wrapper. The qualified InteractionAdWrapper.this
        // calls are needed because the listener declares its own onAdClick and onAdClose:
        // unqualified, onAdClick would call itself and the no-argument onAdClose would not
        // resolve.
        this.nativeAd.showInteractionAd(activity, new AdRequestParam.ADInteractionListener() {
            @Override
            public void onADExposed() {
                onAdExpose();
            }

            @Override
            public void onAdClick() {
                InteractionAdWrapper.this.onAdClick();
            }

            @Override
            public void onAdClose(Bundle bundle) {
                InteractionAdWrapper.this.onAdClose();
            }

            @Override
            public void onAdFailed(String s) {

            }
        });
    }

    @Override
    public void releaseCache() {
        if (this.nativeAd!=null) {
            AiClkAdManager.getInstance().closeInteractionAd(this.nativeAd);
        } else {
            super.releaseCache();
        }
    }
}
