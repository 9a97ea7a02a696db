package com.evveza.adreader.model;

import app.db.entity.EntityAnnotations;

/**
 * A book recommended at a chapter end and how often it was shown. A row of the entity database.
 */
public class ChapterEndCacheBook {
    public int bookId;
    public String cacheTime;
    public int currentShowCount;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(String cacheTime) {
        this.cacheTime = cacheTime;
    }

    public int getCurrentShowCount() {
        return currentShowCount;
    }

    public void setCurrentShowCount(int currentShowCount) {
        this.currentShowCount = currentShowCount;
    }

    @EntityAnnotations.PrimaryKey
    public int Id;
}
