/*
 * Treasure box settings from JSON: a time limit, first and later read times, and an ecpm, each 0
 * when absent.
 */
package app.ad.config.bean;

import com.google.gson.annotations.SerializedName;

public class TreasureBoxCfg {
    @SerializedName("timeLimit")
    public int timeLimit;
    @SerializedName("firstReadTime")
    public int firstReadTime;
    @SerializedName("nonFirstReadTime")
    public int nonFirstReadTime;
    @SerializedName("ecpm")
    public int ecpm;
}
