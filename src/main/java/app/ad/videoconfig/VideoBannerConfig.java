/*
 * Holds banner video ad settings that Gson fills from the JSON keys in the annotations, and
 * derives timing and gift checks from them. getDelaySeconds converts minute settings to seconds,
 * using the first-exposure value before any successful show and the interval after that. toString
 * prints every field for logging.
 */
package app.ad.videoconfig;

import com.google.gson.annotations.SerializedName;

public class VideoBannerConfig {

    @SerializedName("ddcc")     /* 完成次数 */                   public int finishedCount;
    @SerializedName("efert")    /* 首次曝光阅读时长(分钟) */      public int firstExposureDuration;
    @SerializedName("giftType") /* 赠送类型 */                   public int giftType;
    @SerializedName("giftDuration")                            public int giftDuration;
    @SerializedName("sai")      /* 曝光间隔(分钟) */             public int exposureInterval;
    @SerializedName("refreshTime")                             public int refreshTime;
    @SerializedName("banner1")                                 public String banner1;
    @SerializedName("banner2")                                 public String banner2;
    @SerializedName("todayRtl")                                public String todayRtl;

    /**
     * 根据累计广告成功展示的次数, 获取下次曝光延时秒数
     *
     * @param disStatCount 累计广告成功展示次数
     * @return 下次延时曝光秒数
     */
    public int getDelaySeconds(int disStatCount) {
        // Example: firstExposureDuration 3 and exposureInterval 5 give 180 for a count of 0 and
        // 300 for any other count, negative counts included.
        return (disStatCount == 0 ? firstExposureDuration : exposureInterval) * 60;
    }

    public boolean isCoinGift() {
        // Only giftType 2 counts as a coin gift; any other value returns false.
        return giftType == 2;
    }

    /** true:无限时长 */
    public boolean isGiftDurationUnlimited() {
        return giftDuration == -1;
    }

    @Override
    public String toString() {
        return "VideoBannerCfg{" +
                "完成次数=" + finishedCount +
                ", 首次曝光时长=" + firstExposureDuration +
                ", 赠送类型=" + giftType +
                ", 赠送时长=" + giftDuration +
                ", 曝光间隔=" + exposureInterval +
                ", 刷新时间=" + refreshTime +
                ", banner1='" + banner1 + '\'' +
                ", banner2='" + banner2 + '\'' +
                ", todayRtl='" + todayRtl + '\'' +
                '}';
    }
}
