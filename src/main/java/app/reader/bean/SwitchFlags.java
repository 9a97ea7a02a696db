package app.reader.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 开关配置
 */
public class SwitchFlags {

    /**
     * 开关
     */
    @SerializedName("v")
    public boolean visible;

    /**
     * 自动播放
     */
    @SerializedName("a")
    public boolean autoPlay;
}
