/*
 * Callback pair notified when a view opens and when it closes.
 */
package welfare.callback;

public interface ViewCallback {
    void onOpen();

    void onClose();
}
