/*
 * AdListener2 that adds a container, integer status updates and a close callback.
 */
package ad.view.listener;

import android.view.ViewGroup;

public interface AdViewListener extends AdListener2 {

    ViewGroup getContainer();

    void onStatus(int status);

    void onAdClose();
}
