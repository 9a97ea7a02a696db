/*
 * Gson-mapped settings for the sign-in page insert: the read time needed before the first show, a
 * daily show cap, and a repeat interval in seconds. The first value is read from the JSON key
 * dailyReadAge, not a key matching its field name.
 */
package app.reader.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 插页签到配置
 */
public class SignInCfg {
    /**
     * 首次显示所需要的阅读时长
     */
    @SerializedName("dailyReadAge")
    public int firstShowReadTime;

    /**
     * 每日最大展示次数
     */
    @SerializedName("dailyShowTimes")
    public int dailyShowTimes;

    /**
     * 每次重复展示间隔时长：秒为单位
     */
    @SerializedName("interval")
    public int interval;


    @Override
    public String toString() {
        return "插页签到配置 {" +
                "首次展示的阅读时长 = " + firstShowReadTime  +
                ", 每日展示次数 = " + dailyShowTimes  +
                ", 间隔秒 = " + interval  +
                '}';
    }
}
