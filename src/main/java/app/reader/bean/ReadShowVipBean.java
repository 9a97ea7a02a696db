/*
 * Gson-mapped pair of a mode and a picture string; toString prints both, picture first.
 */
package app.reader.bean;

import com.google.gson.annotations.SerializedName;

public class ReadShowVipBean {
    @SerializedName("mode")
    public int mode;
    @SerializedName("picture")
    public String picture;

    @Override
    public String toString() {
        return "ReadShowVipBean{" +
                "picture='" + picture + '\'' +
                ", mode=" + mode +
                '}';
    }
}
