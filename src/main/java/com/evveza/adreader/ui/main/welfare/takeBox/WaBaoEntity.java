/*
 * Gson model of a welfare reward payload: a top-level count and binding flag plus one nested info
 * record describing the reward. Both classes implement Serializable so the whole object graph can
 * pass through Java serialization, and the outer class also implements WelfareBean. Fields are
 * public, so the accessors are optional routes to the same state.
 */
package com.evveza.adreader.ui.main.welfare.takeBox;

import com.google.gson.annotations.SerializedName;

import f.b0.m.a.o.WelfareBean;

import java.io.Serializable;

public class WaBaoEntity implements Serializable, WelfareBean {
    /**
     * Primitive, so it reads as 0 when the key is absent, and isBindWx likewise reads as false.
     */
    @SerializedName("times")
    public int times;

    @SerializedName("isBindWx")
    public boolean isBindWx;

    /**
     * Returns the stored info object itself with no copy, so changes made through it are seen by
     * every holder of this entity.
     */
    public WaBaoInfo getInfo() {
        return info;
    }

    public void setInfo(WaBaoInfo info) {
        this.info = info;
    }

    /**
     * Declared after its accessors; it is null until set or deserialized, so getInfo() callers
     * must handle null.
     */
    @SerializedName("info")
    public WaBaoInfo info;

    /**
     * Must stay Serializable: the outer class holds it in a non-transient field, so Java
     * serialization of a WaBaoEntity with a non-null info would otherwise fail with
     * NotSerializableException.
     */
    public static class WaBaoInfo implements Serializable {
        @SerializedName("id")
        public int id;
        @SerializedName("name")
        public String name;
        // 风格
        @SerializedName("style")
        public int style;
        @SerializedName("notifyType")
        public int notifyType;
        @SerializedName("taskField")
        public String taskField;
        @SerializedName("taskFieldVideo")
        public String taskFieldVideo;
        /**
         * Stored as raw int codes with no mapping in this class; like every int field here they
         * default to 0 when missing from the JSON.
         */
        @SerializedName("rewardType")
        public int rewardType;
        @SerializedName("levelId")
        public int levelId;

        @SerializedName("rewardAmount")
        public int rewardAmount;
        // 标题
        @SerializedName("title")
        public String title;
        // 描述
        @SerializedName("desc")
        public String desc;
        @SerializedName("watchDesc")
        public String watchDesc;
        @SerializedName("coins")
        public int coins;
        /**
         * Only field without a setter; it changes only by direct assignment or deserialization.
         */
        @SerializedName("isClick")
        public boolean isClick;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getStyle() {
            return style;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        public int getNotifyType() {
            return notifyType;
        }

        public void setNotifyType(int notifyType) {
            this.notifyType = notifyType;
        }

        public String getTaskField() {
            return taskField;
        }

        public void setTaskField(String taskField) {
            this.taskField = taskField;
        }

        public String getTaskFieldVideo() {
            return taskFieldVideo;
        }

        public void setTaskFieldVideo(String taskFieldVideo) {
            this.taskFieldVideo = taskFieldVideo;
        }

        public int getRewardType() {
            return rewardType;
        }

        public void setRewardType(int rewardType) {
            this.rewardType = rewardType;
        }

        public int getLevelId() {
            return levelId;
        }

        public void setLevelId(int levelId) {
            this.levelId = levelId;
        }

        public int getRewardAmount() {
            return rewardAmount;
        }

        public void setRewardAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getWatchDesc() {
            return watchDesc;
        }

        public void setWatchDesc(String watchDesc) {
            this.watchDesc = watchDesc;
        }

        public int getCoins() {
            return coins;
        }

        public void setCoins(int coins) {
            this.coins = coins;
        }

        public boolean isClick() {
            return isClick;
        }
    }
}
