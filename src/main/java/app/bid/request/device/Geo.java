package app.bid.request.device;

import com.google.gson.annotations.SerializedName;

/**
 * Latitude and longitude; both default to 0.0 and nothing here fills them in.
 */
public class Geo {

    @SerializedName("lat")
    public double lat;
    @SerializedName("lon")
    public double lon;

}
