/*
 * Holds the downloaded-book tasks as an in-memory list that mirrors a database table named after
 * DLBookTask, with rows keyed by book ID. The constructor loads the table once. After that, every
 * change to the list is written to the database as it happens. The public methods are synchronized
 * around the list, and lookups scan it linearly.
 */
package com.evveza.adreader.service.download.book;

import android.content.Context;

import com.evveza.adreader.model.DLBookTask;

import java.util.ArrayList;
import java.util.List;

import app.db.entity.DbAnnotations;
import download.state.DownloadStatus;

public class DLBookEngine {
    private static final String TAG = "DLBookEngine";

    private Context context;
    public List<DLBookTask> books;

    public DLBookEngine(Context c) {
        context = c;
        //  从DB中加载书籍列表
        loadBooks();
    }

    /** The where-arguments of a task's row (rows are keyed by book id). */
    private static String[] byBookId(DLBookTask book) {
        return new String[]{String.valueOf(book.getBookId())};
    }

    /**
     * Returns null when the ID is not loaded; callers turn this into a false result.
     */
    private synchronized DLBookTask findBook(int BookID) {
        int ID = indexOfBook(BookID);
        if (ID >= 0)
            return books.get(ID);
        return null;
    }

    /**
     * A linear scan that returns the first position with a matching ID, or -1. For example, with
     * IDs [7, 9], a search for 9 gives 1.
     */
    private synchronized int indexOfBook(int BookID) {
        for (int i = 0; i < books.size(); i++) {
            if (books.get(i).getBookId() == BookID)
                return i;
        }
        return -1;
    }

    private void loadBooks() {
        // The guard makes loading happen at most once, and the constructor is the only caller.
        if (books != null)
            return;

        books = new ArrayList<>();
        DbAnnotations.db(context).loadAll(books, DLBookTask.class);
    }

    public synchronized void clearBooks() {
        DbAnnotations.db(context).deleteAll(DLBookTask.class.getSimpleName());
        books.clear();
    }

    /**
     * 删除下载的书籍
     */
    public synchronized boolean removeBook(int BookID) {
        // The status is set to DELETED before the object leaves the list, so any code still
        // holding it sees it as deleted. An unknown ID returns false and changes nothing.
        int i = indexOfBook(BookID);
        if (i < 0) {
            return false;
        } else {
            books.get(i).setStatus(DownloadStatus.DELETED);
            DbAnnotations.db(context).delete(DLBookTask.class.getSimpleName(), "bookId=?", byBookId(books.get(i)));
            books.remove(i);
            return true;
        }
    }

    /**
     * Returns the engine's own list, not a copy, so later changes show through.
     */
    public List<DLBookTask> getBooks() {
        return books;
    }

    /**
     * An unknown ID is appended and inserted. A known one gets its chapter count, chapter IDs and
     * status copied onto the held object, and its row is then updated. Any exception yields false.
     */
    public synchronized boolean saveBook(DLBookTask book) {
        try {
            DLBookTask b = findBook(book.getBookId());
            if (b == null) {
                books.add(book);

                DbAnnotations.db(context).insert(book);
            } else {
                b.setChapterCount(book.getChapterCount());
                b.setLatestChapterId(book.getLatestChapterId());
                b.setCurrentChapterId(book.getCurrentChapterId());
                b.setStatus(book.getStatus());
                DbAnnotations.db(context).update(book, "bookId=?", byBookId(book));
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public int getBookCount() {
        return books.size();
    }

    /**
     * Changes only the two chapter counters of a loaded book, then rewrites its row; it returns
     * false if the ID is not loaded.
     */
    public synchronized boolean updateChapterInfo(int BookID, int ChapterCount, int LatestChapterID) {
        DLBookTask b = findBook(BookID);
        if (b == null)
            return false;

        b.setChapterCount(ChapterCount);
        b.setLatestChapterId(LatestChapterID);

        DbAnnotations.db(context).update(b, "bookId=?", byBookId(b));
        return true;
    }

    public synchronized boolean updateCurrentChapter(int BookID, int ChapterID) {
        DLBookTask b = findBook(BookID);
        if (b == null)
            return false;

        b.setCurrentChapterId(ChapterID);

        DbAnnotations.db(context).update(b, "bookId=?", byBookId(b));
        return true;
    }
}
