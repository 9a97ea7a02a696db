/*
 * Gson field names map the show count, the date, and the read time at the last click.
 */
package app.reward.fullscreen;

import com.google.gson.annotations.SerializedName;

/**
 * 点击信息
 */
public class ClickInfoBean {
    @SerializedName("t")
    public int showCount;
    @SerializedName("simpleDate")
    public String date = "";
    @SerializedName("c")
    public int clickCount;
}
