/*
 * Wraps a loaded TTFullScreenVideoAd as a FullScreenAdObj. The ad plays only through showAd, which
 * attaches the SDK interaction listener and then starts the video on the given activity. Close,
 * show, bar click, skip and completion events are mapped to the base class hooks. Bid outcomes
 * return to the SDK through setAdStatus and reportError, and isValid limits use to 45 minutes
 * after createTime.
 */
package app.ads.toutiao.fullscreen;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import ad.report2.BidReportBean;
import ad.request.AdRequest;
import app.ad.core.AdTouchHelper;
import app.ad.fullscreen.AdSplashListener;
import app.ad.fullscreen.FullScreenAdObj;
import ads.provider.toutiao.TanxAdUtils;

public class FullScreenVideoAd extends FullScreenAdObj<TTFullScreenVideoAd> {

    public FullScreenVideoAd(TTFullScreenVideoAd ttFullScreenVideoAd, AdRequest adRequest) {
        super(ttFullScreenVideoAd, adRequest);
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
    public int getSlotType() {
        return 0;
    }

    @Override
    public int getPrice() {
        return 0;
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public boolean isValid() {
        // 45 * 60 * 1000 is 2,700,000 ms: an ad created 44 minutes ago is valid, and one created
        // 46 minutes ago is not.
        return (System.currentTimeMillis() - createTime < 45 * 60 * 1000);
    }

    @Override public boolean isLoaded() { return false; }

    @Override
    public void destroy() {
        // Only the base cleanup runs here.
        super.destroy();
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

    @Override
    public void showAd(Activity activity, AdSplashListener listener) {
        super.showAd(activity, listener);
        // The base showAd always runs; when no ad is wrapped, nothing is played.
        if (nativeAd == null) return;
        // The listener is attached before playback starts, so early callbacks such as onAdShow are
        // delivered.
        nativeAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdClose() {
                // The call is qualified with the outer class; an unqualified onAdClose here would
                // call this listener's own method and recurse.
                FullScreenVideoAd.this.onAdClose();
            }

            @Override
            public void onAdShow() {
                onAdExpose();
            }

            @Override
            public void onAdVideoBarClick() {
                notifyAdClick();
            }

            @Override
            public void onSkippedVideo() {
                notifySkippedVideo();
            }

            @Override
            public void onVideoComplete() {
                notifyPlayCompletion();
            }
        });
        nativeAd.showFullScreenVideoAd(activity);
    }
}
