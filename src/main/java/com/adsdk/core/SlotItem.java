package com.adsdk.core;

/**
 * One entry of a slot group of the server configuration: a key and its URL.
 */
public class SlotItem {

    public final String key;
    public final String value;

    public SlotItem(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
