package ad.view.overlay;

import android.view.ViewGroup;

import ad.view.listener.AdListener2;

/**
 * Adds a container for the overlay and a close callback.
 */
public interface OverlayAdListener extends AdListener2 {

    ViewGroup getContainer();

    void onAdClose();

    /**
     * The ad is loaded and goes into the container (the splash screen's name for onAdLoaded).
     */
    void onAdShow();

    @Override
    default void onAdLoaded() {
        onAdShow();
    }
}
