/*
 * Wraps one loaded TTNativeExpressAd banner template ad as a TemplateAd, so the shared template
 * pipeline can show it, receive its events and settle its bid. setListener routes the SDK's click,
 * show and render-failure callbacks into the base class hooks, and getView returns the view the
 * SDK has rendered. Bid outcomes go back to the SDK: setAdStatus reports a win and reportError
 * reports a loss. destroy frees the SDK ad before the base cleanup runs.
 */
package app.ads.toutiao.banner;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import ad.report2.BidReportBean;
import ad.request.AdRequest;
import app.ad.core.AdTouchHelper;
import app.ad.template.TemplateAd;
import app.ad.template.TemplateAdListener;
import ads.provider.toutiao.TanxAdUtils;

public class BannerExpressAd extends TemplateAd<TTNativeExpressAd> {

    public BannerExpressAd(TTNativeExpressAd ttNativeExpressAd, AdRequest adRequest) {
        super(ttNativeExpressAd, adRequest);
    }

    @Override
    public void reportError(int code, int reason, String ext, BidReportBean bean) {
        // 竞价失败时向 SDK 上报
        if (this.nativeAd != null) {
            if (reason == 2) {
                this.nativeAd.loss((double) code, "201", TanxAdUtils.getPlatformCode(ext));
            } else {
                this.nativeAd.loss((double) code, "102", TanxAdUtils.getPlatformCode(ext));
            }
        }
    }

    @Override
    public void setListener(TemplateAdListener listener) {
        super.setListener(listener);
        // The base listener is stored even when no ad is wrapped; only the SDK hook is skipped.
        if (nativeAd == null) return;
        nativeAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                notifyAdClick();
            }

            @Override
            public void onAdShow(View view, int type) {
                onAdExpose();
            }

            @Override
            public void onRenderFail(View view, String message, int code) {
                // The SDK passes message before code, and the base hook takes them in the opposite
                // order.
                onAdError(code, message);
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
            }
        });
    }

    @Override
    public void destroy() {
        if (nativeAd != null) nativeAd.destroy();
        super.destroy();
    }

    @Override
    public View getView(Context context) {
        // Returns null when no ad is wrapped; the view comes from the SDK, so context plays no
        // part.
        return nativeAd == null ? null : nativeAd.getExpressAdView();
    }
    @Override
    public void resume() {
        return;
    }

    @Override
    public void pause() {
        return;
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override public boolean isLoaded() { return false; }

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
        AdTouchHelper.onAdClicked(this,view);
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
    public void setAdStatus(int scene) {
        // 竞价成功时向 SDK 上报自身出价
        if (this.nativeAd != null) this.nativeAd.win((double) scene);
    }

    @Override
    public void trackExpose() {
        AdTouchHelper.onAdDestroy(this);
    }
}
