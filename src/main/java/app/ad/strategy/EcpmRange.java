/*
 * A range of ecpm values with an intervalTime, bound from JSON by Gson.
 */
package app.ad.strategy;

import com.google.gson.annotations.SerializedName;

public class EcpmRange {

    @SerializedName("startEcpm")
    public int startEcpm;

    @SerializedName("endEcpm")
    public int endEcpm;

    @SerializedName("intervalTime")
    public int intervalTime;

    /**
     * The range is half-open. With start 10 and end 20, the value 10 is inside and 20 is not. When
     * end is less than or equal to start, nothing matches.
     */
    public boolean isInRange(int ecpm) {
        return ecpm >= startEcpm && ecpm < endEcpm;
    }
}
