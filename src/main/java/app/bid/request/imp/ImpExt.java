package app.bid.request.imp;

import com.google.gson.annotations.SerializedName;

/**
 * Impression extension; stagid takes the placement id, and platform defaults to 2.
 */
public class ImpExt {

    @SerializedName("stagid")
    public String stagid;
    @SerializedName("platform")
    public int platform = 2;

}
