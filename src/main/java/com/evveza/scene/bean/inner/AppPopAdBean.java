/*
 * Gson-mapped settings for the app pop-up ad, with getters that scale the raw read time and
 * request limit values.
 */
package com.evveza.scene.bean.inner;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppPopAdBean implements Serializable {
    /***
     * 首次启动时弹出广告
     */
    public static final int POP_TYPE_FIRST_BOOT = 1;


    /***
     * 每次启动时都弹出广告
     */
    public static final int POP_TYPE_ALL_TIME = 2;

    /***
     * 弹窗时间类型
     */
    @SerializedName("popTime")
    public int popTime;


    /**
     * 最大弹窗显示次数
     */
    @SerializedName("popCount")
    public int popCount;

    /**
     * 弹窗广告请求最大时长
     */
    @SerializedName("reqTime")
    public int reqTimeLimit;

    /**
     * 配置的当日累计阅读时长
     */
    @SerializedName("readTime")
    public int readTime;

    @SerializedName("relatedTaskTimes")
    public int relatedTaskTimes;

    @SerializedName("relatedTaskPopTime")
    public int relatedTaskPopTime;


    //有效章节段开始|结束
    @SerializedName("popStartChapter")
    public int popStartChapter;
    @SerializedName("popEndChapter")
    public int popEndChapter;


    /***
     * 配置的当日累计阅读时长乘以60
     */
    public int getReadTime() {
        // Scales by 60, so a configured 5 returns 300; the stored field itself is left unchanged.
        return readTime * 60;
    }

    /***
     * 获取弹窗广告请求最大时长乘以1000
     */
    public int getReqTimeLimit() {
        // Scales by 1000, so a configured 3 returns 3000.
        return reqTimeLimit * 1000;
    }


    @Override
    public String toString() {
        // Only the first four fields are printed; the related-task and chapter range fields are
        // left out.
        return "AppPopAdConfig{" +
                " 弹窗时间类型: " + popTime +
                ", 最大弹窗显示次数: " + popCount +
                ", 弹窗广告请求最大时长: " + reqTimeLimit +
                ", 配置的当日累计阅读时长: " + readTime +
                '}';
    }
}
