/*
 * Receives the slot built by handleTask, or the code and message of a failed network load.
 */
package app.ad.site;

import ad.slot.base.AdSlot2;

public interface SignLoadListener {

    void onDataLoaded(AdSlot2 slot);

    void onLoadFail(int code, String message);

}
