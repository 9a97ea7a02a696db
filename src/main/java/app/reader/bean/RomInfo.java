package app.reader.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Rom信息
 */
public class RomInfo {
    /**
     * 时间
     */
    @SerializedName("time")
    public Long buildTime;

    /**
     * rom版本
     */
    @SerializedName("romVersion")
    public String romVersion;

}
