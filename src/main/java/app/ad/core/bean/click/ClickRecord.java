package app.ad.core.bean.click;

import com.google.gson.annotations.SerializedName;

/**
 * One platform in the sort mode of the ad order, with its clicks today and its configured rank.
 */
public class ClickRecord {
    @SerializedName("cp")
    public String cp;

    @SerializedName("clicks")
    public int clicks;

    @SerializedName("rank")
    public int rank;
}
