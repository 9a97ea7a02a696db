/*
 * Extends AdListener2 with onLoaded and onAdClose, which FloatCoinHandle calls on its listener.
 */
package app.ad.handler;

import ad.view.listener.AdListener2;

public interface RewardCallback extends AdListener2 {
    void onLoaded();
    void onAdClose();
}
