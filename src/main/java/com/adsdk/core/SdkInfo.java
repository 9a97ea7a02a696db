package com.adsdk.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The SDK configuration the server gives a media:
 * {"code":0,"policy_url":"...","slot_groups":{"name":{"key":"url",...},...}}.
 */
public class SdkInfo {

    public final List<SlotGroup> slotGroups = new ArrayList<>();
    public CustomController controller;

    /**
     * @throws JSONException when the text is not such a configuration or its code is not 0
     */
    public static SdkInfo parse(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        if (json.optInt("code", -1) != 0) {
            throw new JSONException(json.optString("msg", "config code " + json.optInt("code", -1)));
        }
        SdkInfo info = new SdkInfo();
        info.controller = new CustomController(json.optString("policy_url", ""));
        JSONObject groups = json.optJSONObject("slot_groups");
        if (groups != null) {
            Iterator<String> names = groups.keys();
            while (names.hasNext()) {
                String name = names.next();
                SlotGroup group = new SlotGroup(name);
                JSONObject items = groups.optJSONObject(name);
                if (items != null) {
                    Iterator<String> keys = items.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        group.items.add(new SlotItem(key, items.optString(key)));
                    }
                }
                info.slotGroups.add(group);
            }
        }
        return info;
    }
}
