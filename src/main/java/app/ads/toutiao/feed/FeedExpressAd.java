/*
 * Adapts a loaded TTNativeExpressAd feed template ad to the TemplateAd contract used by the
 * template renderer. Once setListener is called, SDK click, show and render-failure events reach
 * the base hooks notifyAdClick, onAdExpose and onAdError. getView exposes the SDK-rendered view.
 * Bidding results are sent back to the SDK as a win in setAdStatus or a loss in reportError.
 * destroy releases the SDK ad and then the base state.
 */
package app.ads.toutiao.feed;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import ad.report2.BidReportBean;
import ad.request.AdRequest;
import app.ad.core.AdTouchHelper;
import app.ad.template.TemplateAd;
import app.ad.template.TemplateAdListener;
import ads.provider.toutiao.TanxAdUtils;

public class FeedExpressAd extends TemplateAd<TTNativeExpressAd> {

    public FeedExpressAd(TTNativeExpressAd ttNativeExpressAd, AdRequest adRequest) {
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
        // The base class keeps the listener even if there is no SDK ad to hook.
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
                // Arguments are swapped because the SDK gives (message, code) while the base hook
                // takes (code, message).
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
        // The view is owned by the SDK, so context is not consulted; null comes back when nothing
        // is wrapped.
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
