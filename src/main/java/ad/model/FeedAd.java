/*
 * Describes one feed ad item for Gson: provider, text, app name, link, display style, size, video
 * type and download flag, with a timestamp and an extra string map.
 */
package ad.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class FeedAd extends AdBase{
    @SerializedName("id")
    public String itemId;

    @SerializedName("title")
    public String title;

    @SerializedName("cp")
    public String provider;

    @SerializedName("desc")
    public String description;

    @SerializedName("appName")
    public String appName;

    @SerializedName("url")
    public String url;

    @SerializedName("style")
    public int style;

    @SerializedName("size")
    public int size;

    @SerializedName("vtype")
    public int videoType;

    /**
     * The download flag is an int, not a boolean.
     */
    @SerializedName("isDownload")
    public int download;

    @SerializedName("ts")
    public long timestamp;

    @SerializedName("extra")
    public Map<String, String> extra;
}
