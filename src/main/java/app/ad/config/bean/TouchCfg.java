/*
 * Holds the JSON switch value in switchStatus, because switch is a Java keyword.
 */
package app.ad.config.bean;

import com.google.gson.annotations.SerializedName;

public class TouchCfg {
    @SerializedName("switch")
    public int switchStatus;
}
