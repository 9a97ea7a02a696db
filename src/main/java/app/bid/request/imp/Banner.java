package app.bid.request.imp;

import com.google.gson.annotations.SerializedName;

/**
 * Width and height of a slot; both stay 0 unless assigned, and BidRequest does not assign them.
 */
public class Banner {

    @SerializedName("w")
    public int w;
    @SerializedName("h")
    public int h;

}
