/*
 * A Gson-mapped holder for one overlay popup's gift duration, today's read time and popup time.
 * toString labels the first two and omits popTime.
 */
package app.ad.videoconfig;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class VideoOverlayOneConfig {

    @SerializedName("giftDuration") /* 赠送时长 */            public int giftDuration;
    @SerializedName("readTimeToday") /* 当天弹弹窗阅读时长 */    public int readTimeToday;
    @SerializedName("popTime") /* 弹窗时间 */                 public int popTime;

    @Override
    @NonNull
    public String toString() {
        return "VideoOverlayOneCfg{" +
                ", 当天弹弹窗阅读时长: " + readTimeToday +
                ", 赠送时长: " + giftDuration +
                '}';
    }
}
