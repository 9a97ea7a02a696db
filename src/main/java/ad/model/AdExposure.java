/*
 * Describes one ad exposure record for Gson. It holds slot, site, request and placement
 * identifiers, the provider, ranking fields and a material id, under short JSON keys such as sid,
 * cp, mid and ts.
 */
package ad.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class AdExposure extends AdBase {
    @SerializedName("sid")
    public String slotId;

    @SerializedName("siteId")
    public int siteId;

    @SerializedName("requestId")
    public String requestId;

    @SerializedName("cp")
    public String provider;

    @SerializedName("placeId")
    public String placeId;

    @SerializedName("ecpmLevel")
    public int ecpmLevel;

    @SerializedName("resId")
    public String resId;

    @SerializedName("adType")
    public int adType;

    @SerializedName("love")
    public int love;

    @SerializedName("trueLove")
    public int trueLove;

    @SerializedName("priority")
    public int priority;

    // 策略id
    @SerializedName("policyId")
    public int policyId;

    @SerializedName("siteCfgId")
    public int siteCfgId;

    @SerializedName("ts")
    public long timestamp;

    @SerializedName("mid")
    public String materialId;

    /**
     * Extra data travels in two string maps, under extra and extra2.
     */
    @SerializedName("extra")
    public Map<String, String> extra;

    @SerializedName("extra2")
    public Map<String, String> extra2;

    /**
     * The duration is a long, as in the other ad records.
     */
    @SerializedName("duration")
    public long duration;
}
