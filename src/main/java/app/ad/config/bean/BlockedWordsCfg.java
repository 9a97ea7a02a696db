/*
 * Blocked-word settings from JSON; the words apply only when isEnabled finds status exactly 1.
 */
package app.ad.config.bean;

import com.google.gson.annotations.SerializedName;

public class BlockedWordsCfg {
    @SerializedName("status")
    public int status;

    @SerializedName("words")
    public java.util.List<String> words;

    public boolean isEnabled() {
        return status == 1;
    }
}
