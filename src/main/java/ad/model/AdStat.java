/*
 * Describes a lighter ad statistics record for Gson. It has the same identifier, ranking and
 * timestamp fields as the exposure record, but a single extra map and no material id or duration.
 */
package ad.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class AdStat extends AdBase {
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

    @SerializedName("policyId")
    public int policyId;

    @SerializedName("siteCfgId")
    public int siteCfgId;

    @SerializedName("ts")
    public long timestamp;

    /**
     * Only one extra map here, unlike the records that also carry extra2.
     */
    @SerializedName("extra")
    public Map<String, String> extra;
}
