/*
 * Holds one book entry read from JSON by Gson, with each field bound to the key in its
 * SerializedName annotation; the JSON key id fills bookId.
 */
package app.history.model;

import com.google.gson.annotations.SerializedName;

public class SearchBook {


    @SerializedName("id")
    public int bookId;

    @SerializedName("bookPic")
    public String bookPic;

    @SerializedName("bookName")
    public String bookName;

    /**
     * Stays 0 when the JSON has no style key, since Gson builds the object through its default
     * constructor.
     */
    @SerializedName("style")
    public int style = 0;

    @SerializedName("title")
    public String title;

    @SerializedName("subTitle")
    public String subTitle;

    @SerializedName("jumUrl")
    public String jumUrl;

    @SerializedName("iconUrl")
    public String iconUrl;

    @SerializedName("isVipFree")
    public int isVipFree;

}
