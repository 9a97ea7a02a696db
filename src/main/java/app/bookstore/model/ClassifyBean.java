/*
 * Describes one category block from JSON: its header text and images, a right-side link and jump
 * URL, and the books under key "list".
 */
package app.bookstore.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClassifyBean {
    @SerializedName("id")
    public int id;
    @SerializedName("type")
    public int type;
    @SerializedName("classify")
    public int classify;
    @SerializedName("name")
    public String name;
    @SerializedName("source")
    public int source;
    @SerializedName("isShowHead")
    public int isShowHead;
    @SerializedName("isLeaf")
    public int isLeaf;
    @SerializedName("imageUrl")
    public String imageUrl;
    @SerializedName("displayName")
    public String displayName;
    @SerializedName("subTitle")
    public String subTitle;
    @SerializedName("displayNameImgUrl")
    public String displayNameImgUrl;
    @SerializedName("rightSideText")
    public String rightSideText;
    @SerializedName("style")
    public int style;
    @SerializedName("color")
    public int color;
    @SerializedName("rightSideJumpUrl")
    public String rightSideJumpUrl;
    /**
     * Gson leaves this null rather than empty when the key is absent, so callers must check it
     * before iterating.
     */
    @SerializedName("list")
    public List<BookBean> books;


}
