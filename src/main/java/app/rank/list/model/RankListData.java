/*
 * Gson model of a ranking response. It holds groups of navigation entries and the ranked books.
 * The presenter parses book-list responses directly into a list of RankBook.
 */
package app.rank.list.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RankListData {

    @SerializedName("topList")
    public List<RankNavGroup> topList;

    @SerializedName("bookList")
    public List<RankBook> bookList;

    /**
     * One ranked book entry. Boxed Integer fields stay null when the JSON omits them, so readers
     * must check before unboxing.
     */
    public static class RankBook {
        @SerializedName("id")
        public Integer itemId;

        @SerializedName("bookId")
        public Integer bookId;

        @SerializedName("authorName")
        public String authorName;
        @SerializedName("bookName")
        public String bookName;
        @SerializedName("bookPic")
        public String bookPic;

        @SerializedName("wordsDesc")
        public String wordsDesc;
        @SerializedName("classifyName")
        public String classifyName;

        @SerializedName("classifySecondName")
        public String classifySecondName;

        @SerializedName("fullFlag")
        public Integer fullFlag;
        @SerializedName("iconId")
        public Integer iconId;
        @SerializedName("iconUrl")
        public String iconUrl;

        @SerializedName("isFee")
        public Integer isFee;
        @SerializedName("chapterCount")
        public Integer chapterCount;
        @SerializedName("firstChapterId")
        public String firstChapterId;
        @SerializedName("introOrRec")
        public String introOrRec;
        @SerializedName("readerOrScore")
        public String readerOrScore;
        @SerializedName("classifyOrTag")
        public String classifyOrTag;

        @SerializedName("state")
        public Integer state;
        @SerializedName("maxFreeCount")
        public Integer maxFreeCount;

        @SerializedName("isVipFree")
        public Integer isVipFree;

        @SerializedName("jumpUrl")
        public String jumpUrl;

        public String bookSubtitle;
        public String badgeText;
        public String sourceLabel;
        public int rankIndex;
    }
}
