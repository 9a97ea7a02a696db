// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): one impression of the PDD bid request (the app's own request bean)
package com.miui.zeus.landingpage.sdk;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PDDRequestImp {
    @SerializedName("id")
    public String id;
    @SerializedName("tagid")
    public String tagId;
    @SerializedName("bidfloor")
    public int bidFloor;
    @SerializedName("templates")
    public List<PDDTemplate> templates;
    @SerializedName("content_type")
    public List<Integer> contentTypes;
    @SerializedName("h")
    public int height;
    @SerializedName("w")
    public int width;

    public PDDRequestImp(String id, String tagId, int bidFloor, List<PDDTemplate> templates, List<Integer> contentTypes, int height, int width) {
        this.id = id;
        this.tagId = tagId;
        this.bidFloor = bidFloor;
        this.templates = templates;
        this.contentTypes = contentTypes;
        this.height = height;
        this.width = width;
    }
}
