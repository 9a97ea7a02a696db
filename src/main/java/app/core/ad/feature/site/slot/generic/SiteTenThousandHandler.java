package app.core.ad.feature.site.slot.generic;

import android.app.Activity;

import ad.request.AdRequest;
import ad.slot.base.AdListener2;
import ad.slot.base.AdSlot2;
import ad.view.AdConfig;

/**
 * Handler of site 10000, the local task slots (AdSiteManager.handleTask: 5002 sign-in, 5003 home
 * top, 5004 VIP, 5005 treasure box). Their content is local data put into AdSlot2.sdkParams by
 * AdSiteManager, so nothing is requested from an ad network: the handler only makes the slot for
 * the layout asked for and has nothing to do on show, click or close.
 */
public class SiteTenThousandHandler implements AdListener2<Object> {

    /** The layout of the last slot made (0 before the first). */
    private int layout;

    @Override
    public boolean canShow() {
        return true;
    }

    @Override
    public int getLayout() {
        return layout;
    }

    /** No network request: the local slots are filled from local data. */
    @Override
    public AdRequest buildRequest(AdConfig config) {
        return null;
    }

    @Override
    public AdSlot2<Object> createSlot(int layout) {
        this.layout = layout;
        AdSlot2<Object> slot = new AdSlot2<>(this);
        slot.style = layout;
        return slot;
    }

    @Override
    public void onShow(Object config) {
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onClick(Activity activity, Object config) {
    }

    @Override
    public void release() {
    }
}
