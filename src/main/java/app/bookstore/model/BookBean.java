/*
 * Carries one book as the server sends it, filled by Gson through the key named in each field's
 * annotation. ClassifyBean, RecommendBean and the home section entries hold lists of it, and
 * RankBannerPresenter copies such lists into render objects for its view. Absent keys leave
 * numbers at 0 and strings null.
 */
package app.bookstore.model;

import com.google.gson.annotations.SerializedName;

public class BookBean {
    @SerializedName("id")
    public int id;
    @SerializedName("bookId")
    public int bookId;
    @SerializedName("bookName")
    public String bookName;
    @SerializedName("bookPic")
    public String bookPic;
    @SerializedName("classifyName")
    public String classifyName;
    @SerializedName("classifySecondName")
    public String classifySecondName;
    @SerializedName("readerOrScore")
    public String readerOrScore;
    @SerializedName("authorName")
    public String authorName;
    @SerializedName("classifyOrTag")
    public String classifyOrTag;
    @SerializedName("state")
    public int state;
    @SerializedName("isFee")
    public int isFee;
    @SerializedName("isVipFree")
    public int isVipFree;
    @SerializedName("unitCprice")
    public int unitCprice;
    @SerializedName("chapterCount")
    public int chapterCount;
    /**
     * Held as text, unlike the int ids above; Gson also accepts a JSON number here and stores its
     * digits.
     */
    @SerializedName("firstChapterId")
    public String firstChapterId;
    @SerializedName("maxFreeCount")
    public int maxFreeCount;
    @SerializedName("fullFlag")
    public int fullFlag;
    @SerializedName("iconId")
    public int iconId;
    @SerializedName("iconUrl")
    public String iconUrl;

    @SerializedName("introOrRec")
    public String introOrRec;
    /**
     * The raw count and the wordsDesc string are filled separately from the server, and nothing
     * here keeps them in step.
     */
    @SerializedName("words")
    public int words;
    @SerializedName("wordsDesc")
    public String wordsDesc;
    @SerializedName("dateNum")
    public int dateNum;

    @SerializedName("exponentDesc")
    public String exponentDesc;

    @SerializedName("jumpUrl")
    public String jumpUrl;
    @SerializedName("source")
    public int source;

}
