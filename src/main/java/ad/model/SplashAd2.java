/*
 * Describes one splash ad record for Gson, with the exposure record's fields plus displayEnd. Most
 * fields use boxed types, so an unset value stays null instead of defaulting to zero or false.
 */
package ad.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class SplashAd2 extends AdBase {
    @SerializedName("sid")
    public String slotId;

    @SerializedName("siteId")
    public Integer siteId;

    @SerializedName("requestId")
    public String requestId;

    @SerializedName("cp")
    public String provider;

    @SerializedName("placeId")
    public String placeId;

    @SerializedName("ecpmLevel")
    public Integer ecpmLevel;

    @SerializedName("resId")
    public String resId;

    @SerializedName("adType")
    public Integer adType;

    @SerializedName("love")
    public Integer love;

    @SerializedName("trueLove")
    public Integer trueLove;

    /**
     * Only priority is a primitive int, so it reads as 0 when absent rather than null.
     */
    @SerializedName("priority")
    public int priority;

    @SerializedName("policyId")
    public Integer policyId;

    @SerializedName("siteCfgId")
    public Integer siteCfgId;

    @SerializedName("ts")
    public Long timestamp;

    @SerializedName("mid")
    public String materialId;

    @SerializedName("displayEnd")
    public Boolean displayEnd;

    @SerializedName("extra")
    public Map<String, String> extra;

    @SerializedName("extra2")
    public Map<String, String> extra2;

    @SerializedName("duration")
    public Long duration;
}
