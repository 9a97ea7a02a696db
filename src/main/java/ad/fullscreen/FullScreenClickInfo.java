package ad.fullscreen;

import com.google.gson.annotations.SerializedName;

/**
 * Persisted per day as JSON; the short serialized names must stay stable or stored records will
 * not load.
 */
public class FullScreenClickInfo {


    /**
     * 格式化日期
     */
    @SerializedName("simpleDate")
    public String date = "";

    /**
     * 最近一次点击时刻的阅读时长（单位：秒）。
     */
    @SerializedName("c")
    public int lastClickTime;

    /**
     * 今日已点击的次数。
     */
    @SerializedName("t")
    public int dailyCount;
}
