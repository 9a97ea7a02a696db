/*
 * Describes the outcome of one ad request for Gson. It shares the identifier and ranking fields of
 * the exposure record and adds result, failType, status and duration.
 */
package ad.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class AdResult extends AdBase {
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

    @SerializedName("mid")
    public String materialId;

    @SerializedName("result")
    public String result;

    /**
     * An int failure code kept alongside the result string.
     */
    @SerializedName("failType")
    public int failType;

    @SerializedName("duration")
    public long duration;

    /**
     * Declared as HashMap rather than Map, so Gson builds a HashMap when it reads this field.
     */
    @SerializedName("extra")
    public HashMap<String, String> extra;

    @SerializedName("status")
    public int status;

    @SerializedName("extra2")
    public HashMap<String, String> extra2;
}
