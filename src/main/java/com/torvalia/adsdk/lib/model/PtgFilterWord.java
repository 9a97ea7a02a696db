package com.torvalia.adsdk.lib.model;

/**
 * A reason the user may give for not wanting an ad.
 */
public class PtgFilterWord {

    private final String id;
    private final String name;

    public PtgFilterWord(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
