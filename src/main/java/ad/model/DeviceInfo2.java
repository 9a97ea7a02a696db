/*
 * Describes the device and app context sent with ad records: app, device, channel and user
 * identifiers, version strings, install time and a list of ad records. It does not extend AdBase,
 * so it wraps the records rather than being one of them.
 */
package ad.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class DeviceInfo2 {
    @SerializedName("appId")
    public String appId;

    @SerializedName("deviceId")
    public String deviceId;

    @SerializedName("channelId")
    public String channelId;

    @SerializedName("platId")
    public int platId;

    @SerializedName("version")
    public String version;

    @SerializedName("ip")
    public String ip;

    @SerializedName("imei")
    public String imei;

    @SerializedName("androidId")
    public String androidId;

    @SerializedName("mac")
    public String mac;

    @SerializedName("oaid")
    public String oaid;

    /**
     * insdt holds a Date while insTs holds a separate long timestamp, so Gson writes the two in
     * different forms.
     */
    @SerializedName("insdt")
    public Date insertDate;

    @SerializedName("aId")
    public String adId;

    @SerializedName("uuid")
    public String uuid;

    @SerializedName("insTs")
    public long insertTimestamp;

    @SerializedName("srcChannelId")
    public String srcChannelId;

    @SerializedName("userId")
    public String userId;

    @SerializedName("appVersion")
    public String appVersion;

    @SerializedName("transId")
    public String transId;

    /**
     * Typed as AdBase so that events, exposures, results, stats and the other subtypes can share
     * one list.
     */
    @SerializedName("list")
    public List<AdBase> adList;

    @SerializedName("udid")
    public String udid;
}
