/*
 * Holds commerce ad description strings from JSON; toString prints them under the label
 * CommerceAdBean, not under the class name.
 */
package app.ad.config.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 电商广告配置
 */
public class CommerceAdCfg {
    @SerializedName("descList")
    public java.util.List<String> descList;

    @Override
    public String toString() {
        return "CommerceAdBean{" +
                "descList=" + descList +
                '}';
    }
}
