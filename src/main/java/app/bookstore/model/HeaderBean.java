/*
 * Holds one header entry from JSON, listed by ChoiceBean and returned by
 * FloatAdController.pageData; its items field stays an unparsed string.
 */
package app.bookstore.model;

import com.google.gson.annotations.SerializedName;

public class HeaderBean {
    @SerializedName("id")
    public int id;
    @SerializedName("displayName")
    public String displayName;
    @SerializedName("type")
    public int type;
    @SerializedName("subTitle")
    public String subTitle;
    @SerializedName(value = "displayNameImgUrl")
    public String displayNameImgUrl;
    @SerializedName("items")
    public String items;

}
