package app.ad.response.monitor;

import com.google.gson.annotations.SerializedName;

/**
 * An exposure report URL of a bid response, with the time (ms) the ad must have been shown
 * before it is sent (parsed by gson).
 */
public class TimedSdkUrl {

    @SerializedName("url")
    public String url;
    @SerializedName("time")
    public long time;
}
