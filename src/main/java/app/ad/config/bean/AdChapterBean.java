/*
 * One ad chapter entry read by Gson; the start and end times stay raw strings, and absent ints
 * read as 0.
 */
package app.ad.config.bean;

import com.google.gson.annotations.SerializedName;

public class AdChapterBean {
    @SerializedName("startTime")
    public String startTime;

    @SerializedName("endTime")
    public String endTime;

    @SerializedName("id")
    public int id;

    @SerializedName("times")
    public int times;

    @SerializedName("freeTime")
    public int freeTime;
}
