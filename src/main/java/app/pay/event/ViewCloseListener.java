/*
 * Callbacks for closing a view and checking whether to go back.
 */
package app.pay.event;

public interface ViewCloseListener {
    void close();
    void checkGoBack(boolean isFinish);
}
