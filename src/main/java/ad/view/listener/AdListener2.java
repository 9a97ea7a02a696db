/*
 * Base ad callbacks: loaded, ready with its AdController, exposed, and error with a code and
 * message.
 */
package ad.view.listener;

import app.ad.core.AdController;

public interface AdListener2 {

    void onAdLoaded();

    void onAdReady(AdController adController);

    void onAdExposed();

    void onError(int code, String msg);

}
