/*
 * Holds chapter-level video ad settings that Gson fills from the JSON key in each annotation. A
 * key absent from the JSON leaves its int at 0 and its String at null. There is no logic beyond
 * toString, which labels each value for logging but leaves out todayRtl.
 */
package app.ad.videoconfig;

import com.google.gson.annotations.SerializedName;

public class VideoChapterConfig {

    @SerializedName("ddec")  /* 设备每天可曝光次数 */                  public int ddec;
    @SerializedName("ddcc")  /* 设备每天可完成次数 */                  public int dailyCompletable;
    @SerializedName("efert") /* 首次曝光阅读时长 */                    public int firstExposureReadTime;
    @SerializedName("efei")  /* 首次曝光间隔插页广告数 */               public int firstInsertAdCount;
    @SerializedName("nfei")  /* 非首次曝光间隔插页广告数 */              public int nonFirstInsertAdCount;
    @SerializedName("giftType")  /* 赠送类型 */                       public int giftType;
    @SerializedName("giftAmount")                         public int giftAmount;
    @SerializedName("todayRtl")                           public String todayRtl;

    @Override
    public String toString() {
        return "VideoChapterCfg{" +
                "每日设备曝光次数=" + ddec +
                ", 每日设备可完成次数=" + dailyCompletable +
                ", 入口首次曝光阅读时长=" + firstExposureReadTime +
                ", 首次曝光间隔插页广告数=" + firstInsertAdCount +
                ", 非首次曝光间隔插页广告数=" + nonFirstInsertAdCount +
                ", 赠送类型=" + giftType +
                ", 赠送数量=" + giftAmount +
                '}';
    }
}
