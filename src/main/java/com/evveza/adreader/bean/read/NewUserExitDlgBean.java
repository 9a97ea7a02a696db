package com.evveza.adreader.bean.read;

/**
 * What the new-user exit dialog shows.
 */
public class NewUserExitDlgBean implements java.io.Serializable {
    public String bookName;
    public boolean isBookInBookshelf;
    public int id;
    public int bookId;
    public boolean isMain;
    public int actId;
    public int source;
    public String imageUrl;

    public String getBookName() {
        return bookName;
    }

    public boolean isBookInBookshelf() {
        return isBookInBookshelf;
    }

    public int getId() {
        return id;
    }

    public int getBookId() {
        return bookId;
    }

    public boolean isMain() {
        return isMain;
    }

    public int getActId() {
        return actId;
    }

    public int getSource() {
        return source;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
