/*
 * Holds a JSON reply read through Gson: "ret" maps to code, and "data" maps to the clickid and
 * dstlink strings.
 */
package app.ad.source.base;

import com.google.gson.annotations.SerializedName;

public class ApiResponse2 {

    @SerializedName("ret")
    public int code;

    @SerializedName("data")
    public ClickInfo data;

    public static class ClickInfo {
        @SerializedName("clickid")
        public String clickId;

        @SerializedName("dstlink")
        public String dstLink;
    }

}
