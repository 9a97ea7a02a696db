/*
 * Holds one new-book reading task as read from JSON, each field tied to its JSON key by
 * @SerializedName, and is Serializable so Java serialization can write it whole.
 */
package com.evveza.data.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewBookTaskBean implements Serializable {
    /**
     * Parsing matches these key strings, not the field names, so renaming a field is harmless but
     * changing a key loses its value.
     */
    @SerializedName("id")
    public int id;                      //任务模块id
    @SerializedName("readNewBookNum")
    public int readNewBookNum;          //阅读天数
    @SerializedName("readNewBookDuration")
    public int readNewBookDuration;     //阅读时长
    @SerializedName("newBookRewardCoins")
    public int newBookRewardCoins;      //奖励阅读币
    @SerializedName("taskField")
    public String taskField; //文案
    @SerializedName("taskFieldVideo")
    public String taskFieldVideo; //视频领取文案
    @SerializedName("lookVideoReward")
    public int lookVideoReward; //新书激励视频翻倍奖励
    @SerializedName("notifyType")
    public int notifyType; //是否推送本地消息

}
