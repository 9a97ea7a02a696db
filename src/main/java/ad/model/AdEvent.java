/*
 * Describes one ad event record for Gson serialization. Each SerializedName gives the JSON key,
 * which may differ from the Java name, such as cp for provider, vtype for videoType and sence for
 * scene. It combines site, config, policy, request and placement identifiers with outcome fields
 * such as action, status, result, failType, duration, clicked and displayEnd. It also carries
 * creative details such as title, desc, appName, materialUrl, style and size.
 */
package ad.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class AdEvent extends AdBase {
    @SerializedName("siteId")
    public int siteId;

    @SerializedName("siteCfgId")
    public int siteCfgId;

    /**
     * Extra data is split across two string maps, written under the keys extra and extra2.
     */
    @SerializedName("extra")
    public Map<String, String> extra;

    @SerializedName("extra2")
    public Map<String, String> extra2;

    @SerializedName("action")
    public int action;

    @SerializedName("cp")
    public String provider;

    @SerializedName("status")
    public int status;

    @SerializedName("adType")
    public int adType;

    @SerializedName("trueLove")
    public int trueLove;

    @SerializedName("priority")
    public int priority;

    @SerializedName("resId")
    public String resId;

    @SerializedName("placeId")
    public String placeId;

    @SerializedName("requestId")
    public String requestId;

    @SerializedName("ecpmLevel")
    public int ecpmLevel;

    @SerializedName("duration")
    public long duration;

    @SerializedName("result")
    public String result;

    /**
     * The event time is written under the short key ts.
     */
    @SerializedName("ts")
    public long timestamp;

    @SerializedName("layout")
    public int layout;

    @SerializedName("size")
    public int size;

    @SerializedName("vtype")
    public int videoType;

    /**
     * Kept as an int flag, unlike the boolean clicked and displayEnd below.
     */
    @SerializedName("isDownload")
    public int download;

    @SerializedName("title")
    public String title;

    @SerializedName("style")
    public int style;

    @SerializedName("desc")
    public String description;

    @SerializedName("appName")
    public String appName;

    @SerializedName("materialUrl")
    public String materialUrl;

    @SerializedName("clicked")
    public boolean clicked;

    @SerializedName("displayEnd")
    public boolean displayEnd;

    @SerializedName("failType")
    public int failType;

    @SerializedName("sence")
    public int scene;

    @SerializedName("isWidget")
    public int widget;

    @SerializedName("policyId")
    public int policyId;
}
