package app.ad.fullscreen;

import android.app.Activity;

import ad.nativeutil.WindowViewCleaner;
import app.ad.core.AdController;

/**
 * Control contract for a full-screen video ad: showing it with a listener, and cleaning up the
 * window views it leaves behind.
 */
public interface FullScreenAdCore extends AdController {

    /**
     * Implementations store the listener for all later callbacks.
     */
    void showAd(Activity activity, AdSplashListener listener);

    WindowViewCleaner getViewCleaner();
}
