/*
 * Holds overlay popup ad settings that Gson fills, including lists indexed by count for exposure
 * intervals and gift durations. The three lookup methods share one rule: a count below zero reads
 * the first entry, and a count past the end reads the last. A null or empty list gives 0 or false.
 */
package app.ad.videoconfig;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

public class VideoOverlayConfig {

    @SerializedName("pwrti") /* 弹窗时长间隔(分钟) */          public List<Integer> exposureIntervals;
    @SerializedName("popCount") /* 弹窗次数 */               public int popCount;
    @SerializedName("giftType") /* 赠送类型 */               public int giftType;
    @SerializedName("giftDuration") /* 赠送时长 */           public List<Integer> giftDurations;
    @SerializedName("todayRtl")                  public String todayRtl;
    @SerializedName("ecpmGiftList")                 public List<VideoEcpmGift> ecpmGiftList;
    @SerializedName("popTime")                   public int popTime;

    /**
     * 按次数获取赠送时长, 次数超出列表时取最后一项
     *
     * @param adCount 广告完成观看次数
     */
    public int getGiftDuration(int adCount) {
        // Example: giftDurations [10, 30, -1] with adCount 7 clamps to index 2 and returns -1. A
        // null entry at the chosen index returns 0.
        if (giftDurations == null || giftDurations.isEmpty()) {
            return 0;
        }

        if (adCount < 0) {
            adCount = 0;
        }
        if (adCount >= giftDurations.size()) {
            adCount = giftDurations.size() - 1;
        }

        Integer minutes = giftDurations.get(adCount);
        return minutes != null ? minutes : 0;
    }

    /** 判断是不是无限免广告(-1) */
    public boolean isUnlimitedGift(int adCount) {
        if (giftDurations == null || giftDurations.isEmpty()) {
            return false;
        }

        if (adCount < 0) {
            adCount = 0;
        }
        if (adCount >= giftDurations.size()) {
            adCount = giftDurations.size() - 1;
        }

        // Uses the same clamped index as getGiftDuration, so once the count passes the list's end,
        // the last entry decides.
        return giftDurations.get(adCount) == -1;
    }

    public int getExposureIntervalSeconds(int disStatCount) {
        if (exposureIntervals == null || exposureIntervals.isEmpty()) {
            return 0;
        }

        if (disStatCount < 0) {
            disStatCount = 0;
        }
        if (disStatCount >= exposureIntervals.size()) {
            disStatCount = exposureIntervals.size() - 1;
        }

        Integer minutes = exposureIntervals.get(disStatCount);
        // Example: intervals [2, 5] with disStatCount 3 read index 1 and return 300 seconds.
        return minutes != null ? (minutes * 60) : 0;
    }

    public boolean isGiftTypeCoin() {
        return giftType == 2;
    }

    @Override
    public String toString() {
        // ecpmGiftList and popTime are left out of the printed text.
        return "VideoOverlayCfg{" +
                ", 时长间隔=" + (exposureIntervals == null ? "[]" : Arrays.toString(exposureIntervals.toArray())) +
                ", 弹窗次数=" + popCount +
                ", 赠送类型=" + giftType +
                ", 赠送时长=" + (giftDurations != null ? Arrays.toString(giftDurations.toArray()) : "[]") +
                ", todayRtl='" + todayRtl + '\'' +
                '}';
    }
}
