package com.adsdk.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of entries of the server configuration (the tracking URLs the SDK reports to).
 */
public class SlotGroup {

    public final String name;
    public final List<SlotItem> items = new ArrayList<>();

    public SlotGroup(String name) {
        this.name = name;
    }
}
