/*
 * Holds a JSON payload with a list of keyword strings and a list of book records, both read by
 * Gson. Each field is filled from the key in its SerializedName annotation. HotBook is the element
 * type of the book list and has no behaviour of its own. When a key is missing, its int field
 * stays 0 and its reference field stays null.
 */
package app.history.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchHotData {

    /**
     * Null, not an empty list, when the JSON has no hotKeywordList key.
     */
    @SerializedName("hotKeywordList")
    public List<String> hotKeywordList;

    @SerializedName("hotBookList")
    public List<HotBook> hotBookList;

    /**
     * Static, so Gson can create each element without an enclosing SearchHotData instance.
     */
    public static class HotBook {

        /**
         * The JSON id lands in itemId. This is a separate field from bookId and wapBookId, which
         * are filled from their own keys.
         */
        @SerializedName("id")
        public int itemId;

        @SerializedName("wapBookId")
        public int wapBookId;

        @SerializedName("bookName")
        public String bookName;

        @SerializedName("authorId")
        public int authorId;

        @SerializedName("authorName")
        public String authorName;

        @SerializedName("bookPic")
        public String bookPic;

        @SerializedName("fullFlag")
        public int fullFlag;

        @SerializedName("words")
        public int words;

        @SerializedName("classifySecond")
        public int classifySecond;

        /**
         * This value, along with createTime, updateTime, startTime and endTime, stays a raw
         * string; nothing in this class parses it into a time.
         */
        @SerializedName("cpsBookUpdateTime")
        public String cpsBookUpdateTime;

        @SerializedName("group")
        public int group;

        @SerializedName("copyrightId")
        public int copyrightId;

        @SerializedName("classify")
        public int classify;

        @SerializedName("copyrightName")
        public String copyrightName;

        @SerializedName("isFee")
        public int isFee;

        @SerializedName("isVipFree")
        public int isVipFree;

        @SerializedName("unitCprice")
        public int unitCprice;

        @SerializedName("chapterCount")
        public int chapterCount;

        @SerializedName("maxFreeCount")
        public int maxFreeCount;

        @SerializedName("readers")
        public int readers;

        @SerializedName("extendstr")
        public String extendstr;

        @SerializedName("extendstr2")
        public String extendstr2;

        /**
         * Declared as Object, so Gson fills it with its generic form of whatever the JSON holds,
         * such as a map, a list, a string, a number or a boolean. Callers must check the runtime
         * type before using it.
         */
        @SerializedName("chapterInfo")
        public Object chapterInfo;

        @SerializedName("readerDesc")
        public String readerDesc;

        @SerializedName("createTime")
        public String createTime;

        @SerializedName("updateTime")
        public String updateTime;

        @SerializedName("templateIds")
        public String templateIds;

        @SerializedName("state")
        public int state;

        @SerializedName("iconUrl")
        public String iconUrl;

        @SerializedName("tag")
        public String tag;

        @SerializedName("classifyName")
        public String classifyName;

        @SerializedName("classifySecondName")
        public String classifySecondName;

        @SerializedName("sectionId")
        public int sectionId;

        @SerializedName("isTop")
        public int isTop;

        @SerializedName("hide")
        public int hide;

        @SerializedName("status")
        public int status;

        @SerializedName("recommend")
        public String recommend;

        /**
         * Also Object, so it arrives in Gson's generic form, unlike the recommend field above,
         * which is read as a string.
         */
        @SerializedName("recommendList")
        public Object recommendList;

        @SerializedName("isGoRead")
        public int isGoRead;

        @SerializedName("bookId")
        public int bookId;

        @SerializedName("chapterVerCode")
        public int chapterVerCode;

        @SerializedName("manReaders")
        public int manReaders;

        @SerializedName("deliveryChapterCountEffect")
        public int deliveryChapterCountEffect;

        @SerializedName("deliveryChapterCount")
        public int deliveryChapterCount;

        @SerializedName("startTime")
        public String startTime;

        @SerializedName("endTime")
        public String endTime;

        @SerializedName("intro")
        public String intro;

        @SerializedName("protagonist")
        public String protagonist;

        @SerializedName("latestChapterId")
        public int latestChapterId;

        @SerializedName("latestChapterName")
        public String latestChapterName;

        @SerializedName("iconId")
        public int iconId;

        @SerializedName("blindZone")
        public String blindZone;
    }
}
