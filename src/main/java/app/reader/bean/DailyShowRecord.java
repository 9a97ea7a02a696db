/*
 * Gson-mapped daily show record holding a date string, a count, a last-shown time stored as an
 * int, and a first-play flag.
 */
package app.reader.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 每日展示存储记录
 */
public class DailyShowRecord {
    @SerializedName("date")
    public String date;

    @SerializedName("count")
    public int count;

    /**
     * 上次显示的时间
     */
    @SerializedName("lastTime")
    public int lastTime;

    /**
     * 是否是首次播放
     */
    @SerializedName("firstAct")
    public boolean firstAct;
}
