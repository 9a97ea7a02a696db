/*
 * Holds a start–end pair of strings with a float that is read from the JSON key "val".
 */
package ad.config;

import com.google.gson.annotations.SerializedName;

public class TimeSlot {
    @SerializedName("end")
    public String end;
    @SerializedName("start")
    public String start;
    @SerializedName("val")
    public float value;
}
