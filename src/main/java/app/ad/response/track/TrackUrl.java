package app.ad.response.track;

import com.google.gson.annotations.SerializedName;

/**
 * An event tracking URL of a bid response (parsed by gson).
 */
public class TrackUrl {

    @SerializedName("url")
    public String url;
}
