/*
 * Holder of a static event hook that accepts an AdVisibilityListener.
 */
package ad.view.event;

public final class AdEvents {

    public static void onAdEvent(final AdVisibilityListener listener) {

    }
}
