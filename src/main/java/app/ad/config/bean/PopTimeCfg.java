/*
 * Timing and threshold settings for one pop ad slot. AdInitConfig and AdSwitchConfig reuse this
 * type for several slots, and each slot is filled from its own JSON object. Absent keys read as 0.
 */
package app.ad.config.bean;

import com.google.gson.annotations.SerializedName;

public class PopTimeCfg {
    @SerializedName("popTime")
    public int popTime;
    @SerializedName("timer")
    public int timer;
    @SerializedName("ecpm")
    public int ecpm;
    @SerializedName("firstReadTime")
    public int firstReadTime;
    @SerializedName("count")
    public int count;
    @SerializedName("timeLimit")
    public int timeLimit;
    @SerializedName("nonFirstReadTime")
    public int nonFirstReadTime;

    @SerializedName("pop80Ecpm")
    public int pop80Ecpm;
    @SerializedName("pop80Times")
    public int pop80Times;
}
