package com.adsdk.core;

import com.torvalia.adsdk.lib.provider.PtgAdNative;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad providers that the SDK's init was given, and its start-up request.
 */
public class AdSession {

    public SdkRequest request;
    private final List<PtgAdNative> providers = new ArrayList<>();

    public void addProvider(PtgAdNative provider) {
        if (provider != null) {
            providers.add(provider);
        }
    }

    public PtgAdNative[] getDefaultProviders() {
        return providers.toArray(new PtgAdNative[0]);
    }

    public List<SlotGroup> getDefaultSlots() {
        return request != null ? request.getSlotGroups() : new ArrayList<SlotGroup>();
    }
}
