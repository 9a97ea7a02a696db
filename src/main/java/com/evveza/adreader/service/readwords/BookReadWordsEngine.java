package com.evveza.adreader.service.readwords;

import android.content.Context;

import com.evveza.adreader.model.BookReadWords;

import java.util.ArrayList;
import java.util.List;

import app.db.entity.DbAnnotations;

/**
 * Keeps how many words of each book the user has read (one BookReadWords row per book in the
 * entity database).
 */
public class BookReadWordsEngine {

    private final Context context;

    public BookReadWordsEngine(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The words read of the book, 0 when none were stored. */
    public int getReadWords(int bookId) {
        BookReadWords stored = find(bookId);
        return stored == null ? 0 : stored.getWords();
    }

    /** Stores the book's count (replacing the stored one). */
    public synchronized void save(BookReadWords words) {
        if (words == null) {
            return;
        }
        DbAnnotations db = DbAnnotations.db(context);
        String[] args = {String.valueOf(words.getBookId())};
        if (db.update(words, "bookId=?", args) <= 0) {
            db.insert(words);
        }
    }

    private BookReadWords find(int bookId) {
        List<BookReadWords> rows = new ArrayList<>();
        DbAnnotations.db(context).query(rows, BookReadWords.class, "bookId=?", new String[]{String.valueOf(bookId)}, null);
        return rows.isEmpty() ? null : rows.get(0);
    }
}
