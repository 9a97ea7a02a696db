/*
 * Maps the JSON keys 1, 2 and 3 to three separate pop ad beans, one per pop type.
 */
package app.ad.config.bean;

import com.google.gson.annotations.SerializedName;
import com.evveza.scene.bean.inner.AppPopAdBean;

public class OverlayPopCfg {
    @SerializedName("1")
    public AppPopAdBean popType1;

    @SerializedName("2")
    public AppPopAdBean popType2;

    @SerializedName("3")
    public AppPopAdBean popType3;
}
