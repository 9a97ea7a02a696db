package app.ad.response.monitor;

import com.google.gson.annotations.SerializedName;

/**
 * A click report URL of a bid response (parsed by gson).
 */
public class SdkUrl {

    @SerializedName("url")
    public String url;
}
