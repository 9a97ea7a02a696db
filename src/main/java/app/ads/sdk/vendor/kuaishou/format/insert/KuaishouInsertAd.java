package app.ads.sdk.vendor.kuaishou.format.insert;

import android.app.Activity;
import android.view.View;

import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsVideoPlayConfig;

import ad.report2.BidReportBean;
import ad.request.AdRequest;
import app.ad.core.AdTouchHelper;
import app.ad.insert.InsertAdListener;
import app.ad.insert.InsertAdObj;
import app.ads.sdk.vendor.kuaishou.format.KuaishouScenes;

/**
 * A Kuaishou interstitial ad: shown by the SDK over the activity; its show, click and close are
 * handed on to the listener given to showAd.
 */
public class KuaishouInsertAd extends InsertAdObj<KsInterstitialAd> {

    public KuaishouInsertAd(KsInterstitialAd nativeAd, AdRequest adSlot) {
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
    public void reportError(int ecpm, int reason, String winAdChannelType, BidReportBean bean) {
        if (nativeAd != null) {
            nativeAd.reportAdExposureFailed(2, KuaishouScenes.lossReason(ecpm, winAdChannelType, bean));
        }
    }

    @Override
    public boolean isLoaded() {
        return nativeAd != null;
    }

    @Override
    public boolean isValid() {
        // 有效时间30分钟
        return System.currentTimeMillis() - getAdData().getCreateTime() <= 30 * 60 * 1000;
    }

    @Override
    public void showAd(Activity activity, InsertAdListener listener) {
        super.showAd(activity, listener);
        if (nativeAd == null) {
            return;
        }
        nativeAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
            @Override
            public void onAdShow() {
                onAdExpose();
            }

            @Override
            public void onAdClicked() {
                onAdClick();
            }

            @Override
            public void onAdClosed() {
                onAdClose();
            }
        });
        nativeAd.showInterstitialAd(activity, new KsVideoPlayConfig.Builder().build());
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
    public void setAdStatus(int status) {
        if (nativeAd != null) {
            nativeAd.setBidEcpm(status);
        }
    }

    @Override
    public void trackExpose() {
        AdTouchHelper.onAdDestroy(this);
    }
}
