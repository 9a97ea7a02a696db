package app.ad.insert;

import ad.request.AdRequest;
import app.ad.core.ScreenAdObj;

/**
 * Base for insert (interstitial) ads: the listener, reports and touch handling are ScreenAdObj's;
 * this adds the host's hiding of the ad.
 */
public abstract class InsertAdObj<T> extends ScreenAdObj<T, InsertAdListener> implements InsertAdCore {

    /**
     * Set when the host hid the ad itself, without a close by the user.
     */
    public boolean hidden = false;

    public InsertAdObj(T nativeAd, AdRequest adSlot) {
        super(nativeAd, adSlot);
    }

    @Override
    public void onAdHide() {
        hidden = true;
    }

    @Override
    public boolean isAutoClose() {
        return hidden;
    }
}
