/*
 * Gson model of one book entry. SerializedName maps JSON keys onto fields whose names differ:
 * bookPic to bookPicUrl, classifyOrTag to category and introOrRec to intro. firstChapterId arrives
 * as a string while bookId and state are ints.
 */
package chapterend.task.book;

import com.google.gson.annotations.SerializedName;

/**
 * 书籍列表条目
 */
public class BookItem {
    @SerializedName(value = "bookId")
    public int bookId;

    @SerializedName(value = "bookName")
    public String bookName;

    @SerializedName(value = "bookPic")
    public String bookPicUrl;

    @SerializedName(value = "authorName")
    public String authorName;

    @SerializedName(value = "classifyOrTag")
    public String category;

    @SerializedName(value = "introOrRec")
    public String intro;

    @SerializedName(value = "firstChapterId")
    public String firstChapterId;//第一章


    @SerializedName(value = "jumpUrl")
    public String jumpUrl;

    @SerializedName("iconUrl")
    public String iconUrl;

    @SerializedName("state")
    public int state;//状态

}
