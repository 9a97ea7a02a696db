/*
 * Holds one start–end band with a percentage, parsed from the start, end and percent keys.
 */
package ad.config;

import com.google.gson.annotations.SerializedName;

public class PercentRange {

    @SerializedName("start")
    public int start;
    @SerializedName("end")
    public int end;
    @SerializedName("percent")
    public int percent;
}
