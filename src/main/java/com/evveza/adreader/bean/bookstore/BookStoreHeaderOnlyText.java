package com.evveza.adreader.bean.bookstore;

/**
 * A list header that shows only a text.
 */
public class BookStoreHeaderOnlyText {
    public int id;
    public String displayName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
