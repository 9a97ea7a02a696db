package ad.view.event;

import androidx.annotation.CallSuper;

import app.ad.core.AdController;

/**
 * Narrows AdRewardListener so that overrides of onAdClose are marked as having to call super.
 * The default bodies are AdToasts' helpers, which the callbacks that override these methods call
 * themselves (onAdExposed: onFinish, onAdLoaded: onSkip, onAdReady: onLoadResult, onAdClose:
 * showDurationToast).
 */
public interface AdCallbacks extends AdRewardListener {

    @Override
    default void onAdLoaded() {
        AdToasts.onSkip(this);
    }

    @Override
    default void onAdReady(AdController controller) {
        AdToasts.onLoadResult(this, controller);
    }

    @Override
    default void onAdExposed() {
        AdToasts.onFinish(this);
    }

    @Override
    @CallSuper
    default void onAdClose(boolean r, boolean m) {
        AdToasts.showDurationToast(this, r, m);
    }
}
