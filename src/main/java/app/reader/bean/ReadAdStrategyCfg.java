/*
 * Gson-mapped ad strategy entry keyed by id, holding a chapter interval, a start chapter, a
 * maximum number of shows, an ad interval and three cash values.
 */
package app.reader.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 阅读广告策略配置
 */
public class ReadAdStrategyCfg {

    /**
     * 策略的类型
     */
    @SerializedName("id")
    public int id;
    /**
     * 弹广告的频次，几章一显
     */
    @SerializedName("interval")
    public int interval;
    /**
     * 开始章节
     */
    @SerializedName("startChapter")
    public int startChapter;
    /**
     * 最大弹出次数
     */
    @SerializedName("times")
    public int times;

    /**
     * 广告间隔时长
     */
    @SerializedName("adInterval")
    public int adInterval;

    /**
     * The Java names differ from the JSON keys cash1, cash2 and cash3, so parsing depends on these
     * annotations.
     */
    @SerializedName("cash1")
    public int cashOne;
    @SerializedName("cash2")
    public int cashTwo;
    @SerializedName("cash3")
    public int cashThree;
}
