/*
 * Wraps a CSJSplashAd and reports splash clicks and impressions. As in the other wrappers, the
 * constructor installs a SplashListener on the ad, and setSplashAdListener only stores the host's
 * listener inside it. As a result, v0.i runs on clicks and v0.j on shows whether or not a host
 * listener is set. Close events are forwarded without a v0 call. The remaining methods, including
 * the click-eye ones with a 2 suffix, pass straight to the ad.
 */
package app.ads.wrapper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.vivo.mobilead.util.v0;

import java.util.Map;

public class SplashAdWrapper extends BiddingAdWrapper<CSJSplashAd> implements CSJSplashAd {
    private final SplashListener splashListener;

    public SplashAdWrapper(CSJSplashAd ad, String slotId, int type) {
        super(ad, slotId, type);
        splashListener = new SplashListener(slotId, type);
        ad.setSplashAdListener(splashListener);
    }

    @Override
    public int getInteractionType() {
        return ad.getInteractionType();
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return ad.getMediaExtraInfo();
    }

    @Override
    public View getSplashCardView() {
        return ad.getSplashCardView();
    }

    @Override
    public View getSplashView() {
        return ad.getSplashView();
    }

    @Override
    public void hideSkipButton() {
        ad.hideSkipButton();
    }

    /**
     * Returns whatever getSplashClickEyeSizeToDp gives, under a different name; no conversion
     * happens here.
     */
    public int[] getSplashClickEyeSize() {
        return ad.getSplashClickEyeSizeToDp();
    }

    public void setSplashClickEyeListener2(CSJSplashAd.SplashClickEyeListener splashClickEyeListener) {
        ad.setSplashClickEyeListener(splashClickEyeListener);
    }

    public View getSplashClickEyeView2() {
        return ad.getSplashClickEyeView();
    }

    public void showSplashClickEyeView2(ViewGroup viewGroup) {
        ad.showSplashClickEyeView(viewGroup);
    }

    public void startClickEye2() {
        ad.startClickEye();
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        ad.setDownloadListener(downloadListener);
    }

    @Override
    public void setSplashAdListener(SplashAdListener splashAdListener) {
        this.splashListener.setListener(splashAdListener);
    }

    @Override
    public void setSplashCardListener(SplashCardListener splashCardListener) {
        // Card events go straight to the ad and bypass the holder, so they make no v0 call.
        ad.setSplashCardListener(splashCardListener);
    }

    @Override
    public void showSplashCardView(ViewGroup viewGroup, Activity activity) {
        ad.showSplashCardView(viewGroup, activity);
    }

    @Override
    public void showSplashView(ViewGroup viewGroup) {
        ad.showSplashView(viewGroup);
    }

    public static class SplashListener extends ListenerHolder<CSJSplashAd.SplashAdListener> implements CSJSplashAd.SplashAdListener {

        public SplashListener(String slotId, int type) {
            super(slotId, type);
        }

        @Override
        public void onSplashAdClick(CSJSplashAd csjSplashAd) {
            v0.i(slotId, type);
            if (listener != null) {
                listener.onSplashAdClick(csjSplashAd);
            }
        }

        @Override
        public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
            // Close is forwarded with its closeType untouched and makes no v0 call.
            if (listener != null) {
                listener.onSplashAdClose(csjSplashAd, closeType);
            }
        }

        @Override
        public void onSplashAdShow(CSJSplashAd csjSplashAd) {
            v0.j(slotId, type);
            if (listener != null) {
                listener.onSplashAdShow(csjSplashAd);
            }
        }
    }
}
