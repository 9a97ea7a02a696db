/*
 * Holds the slideSwitch flag as an int, which is 0 when absent.
 */
package app.ad.config.bean;

import com.google.gson.annotations.SerializedName;

public class PdfcCfg {
    @SerializedName("slideSwitch")
    public int slideSwitch;
}
