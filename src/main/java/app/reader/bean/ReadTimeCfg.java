package app.reader.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 阅读时长配置
 */
public class ReadTimeCfg {

    /**
     * 阅读时长
     */
    @SerializedName("readTime")
    public int readTime;

    /**
     * 已经有的次数
     */
    @SerializedName("hasTimes")
    public int hasTimes;

    /**
     * 间隔时长
     */
    @SerializedName("interval")
    public int interval;
    /**
     * ecpm 限制
     */
    @SerializedName("ecpmMin")
    public int ecpmMin;
}
