/*
 * Callback pair for an ad becoming shown or hidden.
 */
package ad.view.event;

public interface AdVisibilityListener {

    void onShow();

    void onHide();
}
