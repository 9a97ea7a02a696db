package com.evveza.adreader.model;

import app.db.entity.EntityAnnotations;

/**
 * How many words of a book the user has read. A row of the entity database.
 */
public class BookReadWords {
    public int bookId;
    public String bookName;
    public int words;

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

    public int getWords() {
        return words;
    }

    public void setWords(int words) {
        this.words = words;
    }

    @EntityAnnotations.PrimaryKey
    public int Id;

    public BookReadWords() {
    }

    public BookReadWords(int bookId, String bookName, int words) {
    this.bookId = bookId;
    this.bookName = bookName;
    this.words = words;
    }
}
