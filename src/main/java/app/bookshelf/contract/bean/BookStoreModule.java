/*
 * Describes one store section as decoded by Gson, carrying display settings and the books it
 * contains. Integer fields stay null when their keys are absent. Books arrive as full
 * BookStoreItem objects under the capitalised JSON key List, and separately as bare ids in
 * bookIdList; nothing in this class keeps the two in step.
 */
package app.bookshelf.contract.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BookStoreModule {

    @SerializedName("id")
    public Integer id;

    @SerializedName("name")
    public String name;

    @SerializedName("templateId")
    public Integer templateId;

    @SerializedName("displayName")
    public String displayName;

    @SerializedName("subTitle")
    public String subTitle;

    @SerializedName("source")
    public Integer source;

    @SerializedName("prefer")
    public Integer prefer;

    @SerializedName("type")
    public Integer type;

    @SerializedName("maxCount")
    public Integer maxCount;

    @SerializedName("minCount")
    public Integer minCount;

    @SerializedName("count")
    public Integer count;

    @SerializedName("isMore")
    public Integer isMore;

    @SerializedName("isShowReaders")
    public Integer isShowReaders;

    @SerializedName("isShowScore")
    public Integer isShowScore;

    @SerializedName("isShowHead")
    public Integer isShowHead;

    @SerializedName("unit")
    public String unit;

    @SerializedName("status")
    public Integer status;

    @SerializedName("color")
    public Integer color;

    @SerializedName("imageUrl")
    public String imageUrl;

    @SerializedName("isFirst")
    public Integer isFirst;

    @SerializedName("extra")
    public String extra;

    @SerializedName("rightSideText")
    public String rightSideText;

    @SerializedName("rightSideJumpUrl")
    public String rightSideJumpUrl;

    @SerializedName("displayNameImgUrl")
    public String displayNameImgUrl;

    @SerializedName("style")
    public Integer style;

    /**
     * The field shares its name with java.util.List. Java keeps type names and variable names
     * apart, so the generic declaration below still resolves to the interface.
     */
    @SerializedName("List")
    public List<BookStoreItem> List;

    @SerializedName("bookIdList")
    public List<Integer> bookIdList;

}
