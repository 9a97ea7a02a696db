package com.elravo.sdk.business.ad;

import com.elravo.common.Image;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the SDK knows of one loaded ad, by key: its material, its prices and what the ad network
 * adds (keys above 1000, e.g. 1021 the bidding response, 1049 the network's ad id, 1116 the ad
 * logo, 1130 whether a player was made, 1140 the video length).
 */
public class AdInfo {

    public static final int KEY_AD_ID = 1;
    public static final int KEY_TITLE = 2;
    public static final int KEY_DESCRIPTION = 3;
    public static final int KEY_COVERS = 4;
    public static final int KEY_ICON = 5;
    public static final int KEY_IS_VIDEO = 6;
    public static final int KEY_CREATE_TYPE = 7;
    public static final int KEY_PRICE = 8;
    public static final int KEY_REAL_TIME_PRICE = 9;
    public static final int KEY_CALL_TO_ACTION = 10;
    public static final int KEY_IS_APP = 11;
    public static final int KEY_LOAD_TIME = 12;
    public static final int KEY_CONTENT = 13;

    private final Map<Integer, Object> values = new ConcurrentHashMap<>();

    public AdInfo() {
        put(KEY_LOAD_TIME, System.currentTimeMillis());
    }

    /**
     * A null value removes the key.
     */
    public void put(int key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public Object get(int key) {
        return values.get(key);
    }

    public String getString(int key) {
        Object value = values.get(key);
        return value != null ? value.toString() : null;
    }

    public double getDouble(int key) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public int getInt(int key, int defaultValue) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    public boolean getBoolean(int key) {
        return Boolean.TRUE.equals(values.get(key));
    }

    @SuppressWarnings("unchecked")
    public List<Image> getCovers() {
        Object value = values.get(KEY_COVERS);
        return value instanceof List ? (List<Image>) value : null;
    }

    public boolean isVideo() {
        return getBoolean(KEY_IS_VIDEO);
    }

    public long getLoadTime() {
        Object value = values.get(KEY_LOAD_TIME);
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }
}
