package app.bid.request.imp;

import com.google.gson.annotations.SerializedName;

/**
 * Video duration limits; both default to 0, and BidRequest leaves them unset.
 */
public class Video {

    @SerializedName("minduration")
    public int minduration;
    @SerializedName("maxduration")
    public int maxduration;

}
