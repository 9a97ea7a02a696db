/*
 * Read-only Gson model of a hot book list: the top object holds a list of book entries, and each
 * entry nests one chapter record. Fields are private with getters only, so values arrive solely
 * through deserialization, and every boxed field stays null when its JSON key is absent.
 */
package com.evveza.adreader.bean.book;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HotBookListBean {

    @SerializedName("list")
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One book entry; most numbers are boxed Integer, so getId() or getReaders() return null
     * rather than 0 for a missing key, and unboxing such a null into an int throws
     * NullPointerException.
     */
    public static class ListBean {

        @SerializedName("id")
        private Integer id;
        @SerializedName("bookName")
        private String bookName;
        @SerializedName("authorName")
        private String authorName;
        @SerializedName("readerDesc")
        private String readerDesc;
        @SerializedName("readers")
        private Integer readers;
        /**
         * Score is carried as a string, not a number, exactly as the JSON supplies it.
         */
        @SerializedName("score")
        private String score;
        @SerializedName("source")
        private String source;
        @SerializedName("intro")
        private String intro;
        @SerializedName("fullFlag")
        private Integer fullFlag;
        @SerializedName("bookPic")
        private String bookPic;
        @SerializedName("chapterInfo")
        private ChapterInfoBean chapterInfo;
        /**
         * Unlike the other counts this is a primitive int, so a missing key leaves it at 0, which
         * cannot be told apart from a real count of zero.
         */
        @SerializedName("chapterCount")
        private int chapterCount;
        @SerializedName("copyrightName")
        private String copyrightName;

        public Integer getId() {
            return id;
        }

        public String getBookName() {
            return bookName;
        }

        public String getAuthorName() {
            return authorName;
        }

        public String getReaderDesc() {
            return readerDesc;
        }

        public Integer getReaders() {
            return readers;
        }

        public String getScore() {
            return score;
        }

        public String getSource() {
            return source;
        }

        public String getIntro() {
            return intro;
        }

        public Integer getFullFlag() {
            return fullFlag;
        }

        public String getBookPic() {
            return bookPic;
        }

        public ChapterInfoBean getChapterInfo() {
            return chapterInfo;
        }

        public int getChapterCount() {
            return chapterCount;
        }

        public String getCopyrightName() {
            return copyrightName;
        }
    }

    /**
     * Chapter record nested in a book entry through chapterInfo; every field, including the text
     * in content, is nullable.
     */
    public static class ChapterInfoBean {

        @SerializedName("bookId")
        private Integer bookId;
        @SerializedName("chapterId")
        private Integer chapterId;
        @SerializedName("name")
        private String name;
        @SerializedName("seq")
        private Integer seq;
        @SerializedName("wapChapterId")
        private Integer wapChapterId;
        @SerializedName("words")
        private Integer words;
        @SerializedName("createTime")
        private String createTime;
        @SerializedName("content")
        private String content;

        public Integer getBookId() {
            return bookId;
        }

        public Integer getChapterId() {
            return chapterId;
        }

        public String getName() {
            return name;
        }

        public Integer getSeq() {
            return seq;
        }

        public Integer getWapChapterId() {
            return wapChapterId;
        }

        public Integer getWords() {
            return words;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getContent() {
            return content;
        }
    }
}
