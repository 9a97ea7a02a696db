package app.ad.insert;

import android.app.Activity;

import ad.nativeutil.WindowViewCleaner;
import app.ad.core.AdController;

/**
 * Control contract for an insert (interstitial) ad: showing it with a listener, and cleaning up
 * the window views it leaves behind.
 */
public interface InsertAdCore extends AdController {

    /**
     * Implementations store the listener for all later callbacks.
     */
    void showAd(Activity activity, InsertAdListener listener);

    WindowViewCleaner getViewCleaner();

    /**
     * True when the ad closes by itself once shown, so the host does not wait for a close event.
     */
    boolean isAutoClose();

    /**
     * Called when the host hides the ad without a user close; the ad is treated as closed.
     */
    void onAdHide();
}
