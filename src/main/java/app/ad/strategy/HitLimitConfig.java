/*
 * Gson-bound holder for a timeLimit, an int hitLowPrice and a float hitPercent.
 */
package app.ad.strategy;

import com.google.gson.annotations.SerializedName;

public class HitLimitConfig {
    @SerializedName("timeLimit")
    public int timeLimit;

    @SerializedName("hitLowPrice")
    public  int hitLowPrice;

    @SerializedName("hitPercent")
    public float hitPercent;

}
