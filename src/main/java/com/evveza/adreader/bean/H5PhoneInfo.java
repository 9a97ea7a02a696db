/*
 * Holds device and channel identifiers as five strings, each mapped by Gson to its same-named JSON
 * key and starting as an empty string.
 */
package com.evveza.adreader.bean;

import com.google.gson.annotations.SerializedName;

public class H5PhoneInfo {
    @SerializedName("oaId")
    public String oaId = "";
    @SerializedName("imei")
    public String imei = "";
    @SerializedName("deviceId")
    public String deviceId = "";
    @SerializedName("channelId")
    public String channelId = "";
    @SerializedName("srcChannelId")
    public String srcChannelId = "";
}
