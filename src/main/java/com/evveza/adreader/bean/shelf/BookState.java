package com.evveza.adreader.bean.shelf;

/**
 * A shelf book's state on the server: deleted, cached for offline reading.
 */
public class BookState {
    public int bookId;
    public int del;
    public int isCache;

    public int getBookId() {
        return bookId;
    }

    public int getDel() {
        return del;
    }

    public int getIsCache() {
        return isCache;
    }
}
