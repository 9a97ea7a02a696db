package com.evveza.adreader.bean.cloudyShelf;

import com.evveza.adreader.model.BookShelfItem;

/**
 * A shelf book's reading state, as it is sent to the cloud shelf.
 */
public class CloudyBookReportBean {
    public int bookId;
    public String bookName;
    public int chapterIndex;
    public String chapterName;
    public int displayOffset;
    public String source;

    public int getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public String getChapterName() {
        return chapterName;
    }

    public int getDisplayOffset() {
        return displayOffset;
    }

    public String getSource() {
        return source;
    }

    public CloudyBookReportBean(BookShelfItem item) {
    bookId = item.getBookId();
    bookName = item.getBookName();
    chapterIndex = item.getChapterIndex();
    chapterName = item.getChapterName();
    displayOffset = item.getDisplayOffset();
    source = item.getSource();
    }
}
