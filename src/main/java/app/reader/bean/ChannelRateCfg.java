package app.reader.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 汇率配置
 */
public class ChannelRateCfg {
    /**
     * 汇率的id
     */
    @SerializedName("id")
    public int id;
    /**
     * 兑换比例规则的名字
     */
    @SerializedName("name")
    public String name;
    /**
     * 汇率
     */
    @SerializedName("rate")
    public int rate;
}
