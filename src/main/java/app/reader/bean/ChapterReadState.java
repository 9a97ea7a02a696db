/*
 * Gson-mapped holder for a chapter number, a recommended chapter number and two int flags, with
 * plain accessors. isListen has a getter but no setter, so other code can change it only through
 * the public field. Every field is public, so the accessors add no checks.
 */
package app.reader.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 章节阅读状态及推荐
 */
public class ChapterReadState {
    /**
     * 章节号
     */
    @SerializedName("chapterNo")
    public int chapterNo;
    /**
     * 推荐章节号
     */
    @SerializedName("recomChapterNo")
    public int recomChapterNo;
    /**
     * 是否有声
     */
    @SerializedName("isListen")
    public int isListen;
    /**
     * 切换状态
     */
    @SerializedName("toggleStatus")
    public int toggleStatus;


    public int getChapterNo() {
        return chapterNo;
    }

    public int getRecomChapterNo() {
        return recomChapterNo;
    }

    public int getIsListen() {
        return isListen;
    }

    public int getToggleStatus() {
        return toggleStatus;
    }

    public void setChapterNo(int chapterNo) {
        this.chapterNo = chapterNo;
    }

    public void setRecomChapterNo(int recomChapterNo) {
        this.recomChapterNo = recomChapterNo;
    }

    public void setToggleStatus(int toggleStatus) {
        this.toggleStatus = toggleStatus;
    }
}
