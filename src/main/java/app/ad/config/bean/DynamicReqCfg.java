/*
 * Dynamic request settings from JSON; absent steps read as 0 and an absent cpList stays null.
 */
package app.ad.config.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 动态请求配置
 */
public class DynamicReqCfg {

    @SerializedName("upStep")
    public int upStep;

    @SerializedName("cpList")
    public java.util.List<String> cpList;

    @SerializedName("downStep")
    public int downStep;
}
