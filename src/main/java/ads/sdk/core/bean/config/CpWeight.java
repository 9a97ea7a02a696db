package ads.sdk.core.bean.config;

import com.google.gson.annotations.SerializedName;

/**
 * A platform's weight in the percent mode of the ad order: it is picked when a random number in
 * [0, total weight) falls in its range [min, max).
 */
public class CpWeight {
    @SerializedName("cp")
    public String cp;

    @SerializedName("weight")
    public int weight;

    public int min;
    public int max;

    /** Places the range [start, start + weight). */
    public void setStart(int start) {
        min = start;
        max = start + weight;
    }
}
