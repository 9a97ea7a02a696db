package app.bid.request.imp;

import com.google.gson.annotations.SerializedName;

/**
 * One impression slot holding native, video and ext objects, plus bidFloor, which stays 0 unless
 * set.
 */
public class Imp {

    @SerializedName("native")
    public Banner nativeAd;
    @SerializedName("video")
    public Video video;
    @SerializedName("ext")
    public ImpExt ext;
    @SerializedName("bidFloor")
    public int bidFloor;

}
