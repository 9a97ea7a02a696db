package app.ad.fullscreen;

import ad.request.AdRequest;
import app.ad.core.ScreenAdObj;

/**
 * Base for full-screen video ads: the listener, reports and touch handling are ScreenAdObj's;
 * this adds the video's skip and completion events.
 */
public abstract class FullScreenAdObj<T> extends ScreenAdObj<T, AdSplashListener> implements FullScreenAdCore {

    public FullScreenAdObj(T nativeAd, AdRequest adSlot) {
        super(nativeAd, adSlot);
    }

    public void notifyAdClick() {
        onAdClick();
    }

    public void notifySkippedVideo() {
        if (listener != null) {
            listener.onSkippedVideo();
        }
    }

    public void notifyPlayCompletion() {
        if (listener != null) {
            listener.playCompletion();
        }
    }
}
