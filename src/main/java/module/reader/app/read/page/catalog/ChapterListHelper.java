package module.reader.app.read.page.catalog;

import android.text.TextUtils;

import com.evveza.adreader.model.BookShelfItem;
import com.evveza.common.util.Util;

import java.util.HashMap;
import java.util.Map;

import app.base.service.ServiceLocator;
import app.conf.NewBookTask;

/**
 * The new-book task of the open book: when the book was opened as a new book, the seconds read
 * in it are added up in the new-book task's record (book id -> seconds), which starts the day it
 * is first written.
 */
public class ChapterListHelper {
    private final BookShelfItem book;
    private boolean newBook;
    private int savedSeconds;

    public ChapterListHelper(BookShelfItem book) {
        this.book = book;
    }

    public void setNewBook(boolean newBook) {
        this.newBook = newBook;
    }

    /** readSeconds: all the seconds read in this visit so far; only the new ones are added. */
    public void saveReadTime(int readSeconds) {
        if (!newBook || book == null || readSeconds <= savedSeconds) {
            return;
        }
        NewBookTask task = ServiceLocator.INSTANCE.get(NewBookTask.class);
        Map<String, String> info = task.getNewBookInfo();
        Map<String, String> updated = info == null ? new HashMap<>() : new HashMap<>(info);
        String key = String.valueOf(book.getBookId());
        int before = 0;
        try {
            before = Integer.parseInt(updated.containsKey(key) ? updated.get(key) : "0");
        } catch (NumberFormatException ignored) {
        }
        updated.put(key, String.valueOf(before + readSeconds - savedSeconds));
        savedSeconds = readSeconds;
        task.setNewBookInfo(updated);
        if (TextUtils.isEmpty(task.getCreateTime())) {
            task.setCreateTime(Util.Time.millis2String(System.currentTimeMillis(), "yyyy-MM-dd"));
        }
    }
}
