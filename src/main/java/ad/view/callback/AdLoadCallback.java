/*
 * Listener that adds status changes and view-ready and view-shown notifications for a NativeView
 * to AdListener2's callbacks.
 */
package ad.view.callback;

import app.view.nativead.NativeView;
import ad.view.listener.AdListener2;

public interface AdLoadCallback extends AdListener2 {

    void onStatusChange(int status);

    void onViewReady(NativeView view);

    void onViewShow(NativeView view);
}
