package com.evveza.adreader.bean.cloudyShelf;

/**
 * The reading position of a book as the cloud shelf keeps it.
 */
public class CloudyBookProgress {
    public int bookId;
    public String bookName;
    public int chapterId;
    public String chapterName;
    public int offset;

    public int getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public int getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public int getOffset() {
        return offset;
    }
}
