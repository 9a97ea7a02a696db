/*
 * Holds the pkgs value from JSON as one unsplit string.
 */
package app.ad.config.bean;

import com.google.gson.annotations.SerializedName;

public class AppListCfg {
    @SerializedName("pkgs")
    public String pkgs;
}
