package ad.view.overlay;

import android.view.ViewGroup;

import ad.view.listener.AdListener2;

/**
 * Adds a container for the overlay and a close callback.
 */
public interface OverlayAdListener extends AdListener2 {

    ViewGroup getContainer();

    void onAdClose();
}
