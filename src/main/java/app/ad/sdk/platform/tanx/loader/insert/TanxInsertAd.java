package app.ad.sdk.platform.tanx.loader.insert;

import android.app.Activity;
import android.view.View;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.template.rendering.table.screen.ITanxTableScreenExpressAd;
import com.alimm.tanx.core.request.TanxError;

import ad.report2.BidReportBean;
import ad.request.AdRequest;
import app.ad.core.AdTouchHelper;
import app.ad.insert.InsertAdListener;
import app.ad.insert.InsertAdObj;
import app.ad.sdk.platform.tanx.loader.TanxBidding;
import app.ad.tanx.AdUtils;

/**
 * A Tanx table-screen (interstitial) ad: shown by the SDK over the activity; its show, click,
 * close and error are handed on to the listener given to showAd.
 */
public class TanxInsertAd extends InsertAdObj<ITanxTableScreenExpressAd> {

    public TanxInsertAd(ITanxTableScreenExpressAd nativeAd, AdRequest adSlot) {
        super(nativeAd, adSlot);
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
        return nativeAd != null;
    }

    @Override
    public boolean isValid() {
        return (System.currentTimeMillis() - createTime) < AdUtils.getCacheDuration();
    }

    @Override
    public void showAd(Activity activity, InsertAdListener listener) {
        super.showAd(activity, listener);
        if (nativeAd == null) {
            return;
        }
        nativeAd.setOnTableScreenAdListener(new ITanxTableScreenExpressAd.OnTableScreenAdListener() {
            @Override
            public void onAdShow(ITanxAd ad) {
                onAdExpose();
            }

            @Override
            public void onAdClicked(ITanxAd ad) {
                onAdClick();
            }

            @Override
            public void onAdClose() {
                TanxInsertAd.this.onAdClose();
            }

            @Override
            public void onError(TanxError error) {
                onAdError(error.getCode(), error.getMessage());
            }
        });
        nativeAd.showAd(activity);
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    public void setAdStatus(int ecpm) {
        TanxBidding.report(nativeAd, true, ecpm);
    }

    @Override
    public void reportError(int ecpm, int error, String adId, BidReportBean bidReportBean) {
        TanxBidding.report(nativeAd, false, ecpm);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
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
    public void trackExpose() {
        AdTouchHelper.onAdDestroy(this);
    }
}
