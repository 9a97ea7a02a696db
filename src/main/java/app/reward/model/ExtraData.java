/*
 * Gson-bound wrapper around one "extra" string, with a getter and a setter.
 */
package app.reward.model;

import com.google.gson.annotations.SerializedName;

public class ExtraData {

    @SerializedName("extra")
    public String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
