/*
 * Pairs a cp string with a float percent from JSON.
 */
package app.ad.config.bean;

import com.google.gson.annotations.SerializedName;

public class SecondOrderBean {
    @SerializedName("cp")
    public String cp;

    @SerializedName("percent")
    public float percent;
}
