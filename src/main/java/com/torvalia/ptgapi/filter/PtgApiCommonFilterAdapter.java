package com.torvalia.ptgapi.filter;

import com.torvalia.adsdk.lib.model.Ad;
import com.torvalia.adsdk.lib.model.AdInfo;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.security.AdFilterAdapter;

/**
 * Describes an API ad to the host's filter: its request id, slot and ad id.
 */
public class PtgApiCommonFilterAdapter implements AdFilterAdapter {

    private final AdSlot slot;
    private final Ad ad;

    public PtgApiCommonFilterAdapter(AdSlot slot, Ad ad) {
        this.slot = slot;
        this.ad = ad;
    }

    @Override
    public AdInfo getAdInfo() {
        if (ad == null) {
            return null;
        }
        return new AdInfo(ad.getRequestId(), slot != null ? slot.getPtgSlotId() : null, ad.getId());
    }
}
