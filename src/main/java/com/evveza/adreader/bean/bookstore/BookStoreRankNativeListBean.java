package com.evveza.adreader.bean.bookstore;

/**
 * A book of a rank list as the server sends it.
 */
public class BookStoreRankNativeListBean {
    public int id;
    public String bookName;
    public String bookPic;
    public String authorName;
    public String intro;
    public String recommend;
    public String readerDesc;
    public int words;
    public String classifySecondName;
    public String iconUrl;
    public int iconId;
    public int source;

    public int getId() {
        return id;
    }

    public String getBookName() {
        return bookName;
    }

    public String getBookPic() {
        return bookPic;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getIntro() {
        return intro;
    }

    public String getRecommend() {
        return recommend;
    }

    public String getReaderDesc() {
        return readerDesc;
    }

    public int getWords() {
        return words;
    }

    public String getClassifySecondName() {
        return classifySecondName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getIconId() {
        return iconId;
    }

    public int getSource() {
        return source;
    }
}
