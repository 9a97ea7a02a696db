package com.novel.adreader.util.data;

import com.evveza.data.database.AppDatabase;
import com.evveza.data.database.model.BookReadHistoryItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * What the book store sends with a channel request (in the app's first running mode) so the
 * server can fit the channel to the reader: the books read last (up to 20 ids, newest first) as
 * JSON {"readBooks":[...]}.
 */
public final class BookStoreData {

    public static final BookStoreData INSTANCE = new BookStoreData();
    static final int RECENT = 20;

    private BookStoreData() {
    }

    /** The JSON text; {"readBooks":[]} when nothing was read (or the history can't be read). */
    public String getBookStoreData() {
        JsonArray ids = new JsonArray();
        try {
            List<BookReadHistoryItem> recent = AppDatabase.getInstance().bookReadHistoryDao().queryRecent(RECENT);
            if (recent != null) {
                for (BookReadHistoryItem item : recent) {
                    ids.add(item.getBookId());
                }
            }
        } catch (RuntimeException e) {
            // No database yet: nothing was read.
            ids = new JsonArray();
        }
        JsonObject root = new JsonObject();
        root.add("readBooks", ids);
        return root.toString();
    }
}
