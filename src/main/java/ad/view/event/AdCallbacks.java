package ad.view.event;

import androidx.annotation.CallSuper;

import app.ad.core.AdController;

/**
 * Narrows AdRewardListener so that overrides of onAdClose are marked as having to call super.
 */
public interface AdCallbacks extends AdRewardListener {

    @Override
    void onAdLoaded();

    @Override
    void onAdReady(AdController controller);

    @Override
    void onAdExposed();

    @Override
    @CallSuper
    void onAdClose(boolean r, boolean m);
}
