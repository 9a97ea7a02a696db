package app.reader.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 广告每日限制时间、次数
 */
public class AdDailyLimit {

    /**
     * 是否展示
     */
    @SerializedName("needShow")
    public boolean needShow;

    /**
     * 配置的免广告间隔
     */
    @SerializedName("freeTime")
    public int freeTime;

    /**
     * 开始时间
     */
    @SerializedName("startTime")
    public String startTime;

    /**
     * 结束时间
     */
    @SerializedName("endTime")
    public String endTime;

    /**
     * 用户记录日期
     */
    @SerializedName("date")
    public String date;

    /**
     * 播放次数
     */
    @SerializedName("count")
    public int count;

    /**
     * 配置的上限
     */
    @SerializedName("totalCount")
    public int totalCount;

}
