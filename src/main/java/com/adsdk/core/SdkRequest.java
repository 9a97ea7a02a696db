package com.adsdk.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's start-up: the server configuration it got, and who hears how it went.
 */
public class SdkRequest {

    public CustomController customController;
    public RequestDispatcher dispatcher;
    public Scheduler scheduler;
    private final List<SlotGroup> slotGroups = new ArrayList<>();

    public synchronized List<SlotGroup> getSlotGroups() {
        return new ArrayList<>(slotGroups);
    }

    public synchronized void setSlotGroups(List<SlotGroup> groups) {
        slotGroups.clear();
        if (groups != null) {
            slotGroups.addAll(groups);
        }
    }

    public void load(ConfigLoader loader) {
        loader.load();
    }
}
