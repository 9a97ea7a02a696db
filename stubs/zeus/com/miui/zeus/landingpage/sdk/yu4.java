// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): one impression of the PDD bid request (the app's own request bean)
package com.miui.zeus.landingpage.sdk;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class yu4 {
    @SerializedName("id")
    public String a;
    @SerializedName("tagid")
    public String b;
    @SerializedName("bidfloor")
    public int c;
    @SerializedName("templates")
    public List<PDDTemplate> d;
    @SerializedName("content_type")
    public List<Integer> e;
    @SerializedName("h")
    public int f;
    @SerializedName("w")
    public int g;

    public yu4(String id, String tagId, int bidFloor, List<PDDTemplate> templates, List<Integer> contentTypes, int height, int width) {
        this.a = id;
        this.b = tagId;
        this.c = bidFloor;
        this.d = templates;
        this.e = contentTypes;
        this.f = height;
        this.g = width;
    }
}
