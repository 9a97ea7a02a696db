package com.adsdk.core;

import com.torvalia.adsdk.lib.provider.PtgAdNative;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What the SDK runs with: the start-up in progress, the extra ad providers and the slot groups of
 * the configuration.
 */
public final class SdkRegistry {

    private static final SdkRegistry INSTANCE = new SdkRegistry();

    public volatile SdkRequest current;
    private final List<PtgAdNative> providers = new ArrayList<>();
    private final List<SlotGroup> slotGroups = new ArrayList<>();

    private SdkRegistry() {
    }

    public static SdkRegistry get() {
        return INSTANCE;
    }

    public synchronized void register(PtgAdNative[] adNatives) {
        providers.clear();
        if (adNatives != null) {
            providers.addAll(Arrays.asList(adNatives));
        }
    }

    public synchronized void register(List<SlotGroup> groups) {
        slotGroups.clear();
        if (groups != null) {
            slotGroups.addAll(groups);
        }
    }

    public synchronized List<PtgAdNative> getProviders() {
        return new ArrayList<>(providers);
    }
}
