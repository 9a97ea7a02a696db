package com.evveza.adreader.model;

import app.db.entity.EntityAnnotations;

/**
 * A book on the shelf and the reader's position in it. Stored as a row of the entity database
 * (app.db.entity): each field is a column.
 */
public class BookShelfItem implements java.io.Serializable {
    public int bookId;
    public String bookName;
    public String bookCover;
    public String author;
    public String copyrightName;
    public String source;
    public String tips;
    public int bookType;
    public int chapterIndex;
    public String chapterName;
    public int chapterCount;
    public int displayOffset;
    public int offsetType;
    public String lastReadTime;
    public int readCount;
    public int listenChapterIndex;
    public int listenOffset;
    public int feeState;
    public int isCache;
    public int del;
    public boolean local;
    /** 1 when the book is finished (no more chapters to come), as the book's detail gives it. */
    public int fullFlag;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookCover() {
        return bookCover;
    }

    public void setBookCover(String bookCover) {
        this.bookCover = bookCover;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCopyrightName() {
        return copyrightName;
    }

    public void setCopyrightName(String copyrightName) {
        this.copyrightName = copyrightName;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getBookType() {
        return bookType;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public int getDisplayOffset() {
        return displayOffset;
    }

    public void setDisplayOffset(int displayOffset) {
        this.displayOffset = displayOffset;
    }

    public int getOffsetType() {
        return offsetType;
    }

    public void setOffsetType(int offsetType) {
        this.offsetType = offsetType;
    }

    public String getLastReadTime() {
        return lastReadTime;
    }

    public void setLastReadTime(String lastReadTime) {
        this.lastReadTime = lastReadTime;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public int getListenChapterIndex() {
        return listenChapterIndex;
    }

    public void setListenChapterIndex(int listenChapterIndex) {
        this.listenChapterIndex = listenChapterIndex;
    }

    public int getListenOffset() {
        return listenOffset;
    }

    public void setListenOffset(int listenOffset) {
        this.listenOffset = listenOffset;
    }

    public int getFeeState() {
        return feeState;
    }

    public void setFeeState(int feeState) {
        this.feeState = feeState;
    }

    public int getIsCache() {
        return isCache;
    }

    public void setIsCache(int isCache) {
        this.isCache = isCache;
    }

    public int getDel() {
        return del;
    }

    public void setDel(int del) {
        this.del = del;
    }

    public boolean isFinished() {
        return fullFlag == 1;
    }

    public void setFullFlag(int fullFlag) {
        this.fullFlag = fullFlag;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    @EntityAnnotations.PrimaryKey
    public int Id;

    /** 1 once the book was opened in the reader. */
    public int read;

    public int isRead() {
    return read;
    }

    public void setRead(int read) {
    this.read = read;
    }
}
