package com.evveza.adreader.model;

import app.db.entity.EntityAnnotations;

/**
 * A book being downloaded: its chapters and the download state. A row of the entity database.
 */
public class DLBookTask {
    public int bookId;
    public String bookName;
    public int chapterCount;
    public int latestChapterId;
    public int currentChapterId;
    public int status;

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

    public int getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public int getLatestChapterId() {
        return latestChapterId;
    }

    public void setLatestChapterId(int latestChapterId) {
        this.latestChapterId = latestChapterId;
    }

    public int getCurrentChapterId() {
        return currentChapterId;
    }

    public void setCurrentChapterId(int currentChapterId) {
        this.currentChapterId = currentChapterId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @EntityAnnotations.PrimaryKey
    public int Id;
}
