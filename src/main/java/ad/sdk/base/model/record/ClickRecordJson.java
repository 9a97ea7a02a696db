package ad.sdk.base.model.record;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The saved record of today's screen touches on ads (JSON): the day, the total count, when the
 * last full-screen ad showed, and the counts of each ad source (cpName).
 */
public class ClickRecordJson {

    @SerializedName("date")
    public String date;
    @SerializedName("totalCount")
    public int totalCount;
    @SerializedName("lastFullTime")
    public long lastFullTime;
    @SerializedName("items")
    public List<ClickItem> items;

    public static class ClickItem {
        @SerializedName("cpName")
        public String cpName;
        @SerializedName("fullSlideCount")
        public int fullSlideCount;
        @SerializedName("bannerSlideCount")
        public int bannerSlideCount;
        @SerializedName("areaSlideCount")
        public int areaSlideCount;
    }
}
