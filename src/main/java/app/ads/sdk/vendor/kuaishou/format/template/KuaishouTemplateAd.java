package app.ads.sdk.vendor.kuaishou.format.template;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.api.KsFeedAd;

import ad.report2.BidReportBean;
import ad.request.AdRequest;
import app.ad.core.AdTouchHelper;
import app.ad.template.TemplateAd;
import app.ad.template.TemplateAdListener;
import app.ads.sdk.vendor.kuaishou.format.KuaishouScenes;

/**
 * A Kuaishou template (feed) ad: the SDK draws its view; its show, click and dislike are handed on
 * as expose, click and close.
 */
public class KuaishouTemplateAd extends TemplateAd<KsFeedAd> {

    public KuaishouTemplateAd(KsFeedAd nativeAd, AdRequest adSlot) {
        super(nativeAd, adSlot);
    }

    @Override
    public void reportError(int ecpm, int reason, String winAdChannelType, BidReportBean bean) {
        if (nativeAd != null) {
            nativeAd.reportAdExposureFailed(2, KuaishouScenes.lossReason(ecpm, winAdChannelType, bean));
        }
    }

    @Override
    public void setListener(TemplateAdListener listener) {
        super.setListener(listener);
        if (nativeAd == null) {
            return;
        }
        nativeAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdShow() {
                onAdExpose();
            }

            @Override
            public void onAdClicked() {
                notifyAdClick();
            }

            @Override
            public void onDislikeClicked() {
                onAdClose();
            }
        });
    }

    @Override
    public View getView(Context context) {
        if (nativeAd == null) {
            return null;
        }
        if (view == null) {
            view = nativeAd.getFeedView(context);
        }
        return view;
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public boolean isValid() {
        // 有效时间30分钟
        return System.currentTimeMillis() - getAdData().getCreateTime() <= 30 * 60 * 1000;
    }

    @Override
    public boolean isLoaded() {
        return nativeAd != null;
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
