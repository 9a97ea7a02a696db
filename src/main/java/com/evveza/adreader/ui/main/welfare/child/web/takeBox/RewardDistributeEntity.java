/*
 * Maps a JSON response whose "wb" object carries the current index, a times count, an int click
 * flag, the direct and video keys and a title. Both classes are Serializable, so the data can
 * travel in a Bundle or Intent.
 */
package com.evveza.adreader.ui.main.welfare.child.web.takeBox;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import ad.response.AdEventListener;

public class RewardDistributeEntity implements Serializable, AdEventListener {
    @SerializedName("wb")
    public WaBaoInfo wb;

    public static class WaBaoInfo implements Serializable {
        // 当前序号
        @SerializedName("currentIndex")
        public int currentIndex;

        // 领取的次数
        @SerializedName("hasTimes")
        public int hasTimes;

        // 是否点击
        @SerializedName("isClick")
        public int isClick;

        // 直接领取的key
        @SerializedName("directKey")
        public String directKey;

        // 观看激励视频的key
        @SerializedName("videoKey")
        public String videoKey;

        // 标题
        @SerializedName("title")
        public String title;
    }
}
