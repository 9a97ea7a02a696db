package com.evveza.data.database.model;

/**
 * A book in the read history: the reader stores one row per book each time it is read, with
 * the reading position and the book's state.
 */
public class BookReadHistoryItem {

    /** The type of the rows the reader writes. */
    public static final int TYPE_READ = 9;

    public int bookId;
    public String bookName;
    public String bookCover;
    public String author;
    public String copyrightName;
    public String source;
    public String tips;
    public int chapterCount;
    public int chapterIndex;
    public int displayOffset;
    public int readCount;
    /** 1 when the book's update notifications are on. */
    public int pushState = 1;
    public String lastReadTime;
    public int type = TYPE_READ;

    public int getBookId() {
        return bookId;
    }

    public String getSource() {
        return source;
    }
}
