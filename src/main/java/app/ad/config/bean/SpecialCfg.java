/*
 * Special ad settings; the JSON key switch is a Java keyword, so the field is named switchOn.
 */
package app.ad.config.bean;

import com.google.gson.annotations.SerializedName;

// 特殊广告配置
public class SpecialCfg {
    @SerializedName("switch")
    public int switchOn;

    @SerializedName("controlItem")
    public int controlItem;

    @SerializedName("url")
    public String url;
}
