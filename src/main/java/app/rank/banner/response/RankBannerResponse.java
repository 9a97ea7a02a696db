/*
 * Holds a parsed ranking banner: id, type and naming, and days that each pair a date label with
 * that day's books.
 */
package app.rank.banner.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.bookstore.model.BookBean;

public class RankBannerResponse {
    /**
     * A boxed Integer, so it stays null, not 0, when the key is absent.
     */
    @SerializedName("id")
    public Integer id;

    @SerializedName("type")
    public int type;

    @SerializedName("displayName")
    public String displayName;

    @SerializedName("subTitle")
    public String subTitle;

    @SerializedName("list")
    public List<RankBannerDay> days;


    public static class RankBannerDay {
        @SerializedName("dateNumDesc")
        public String dateNumDesc;

        @SerializedName("list")
        public List<BookBean> books;

    }
}
