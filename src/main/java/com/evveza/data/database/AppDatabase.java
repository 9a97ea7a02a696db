package com.evveza.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.data.database.model.BookReadHistoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's database: the read history (one row per book, the latest read first).
 */
public class AppDatabase extends SQLiteOpenHelper {

    private static final String NAME = "app_database.db";
    private static volatile AppDatabase instance;

    private final BookReadHistoryDao bookReadHistoryDao = new BookReadHistoryDao();

    private AppDatabase(Context context) {
        super(context, NAME, null, 1);
    }

    public static AppDatabase getInstance() {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = new AppDatabase(EvveZaApplication.getContext().getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE book_read_history (bookId INTEGER PRIMARY KEY, bookName TEXT, bookCover TEXT, "
                + "author TEXT, copyrightName TEXT, source TEXT, tips TEXT, chapterCount INTEGER, chapterIndex INTEGER, "
                + "displayOffset INTEGER, readCount INTEGER, pushState INTEGER, lastReadTime TEXT, type INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public BookReadHistoryDao bookReadHistoryDao() {
        return bookReadHistoryDao;
    }

    /** Reads and writes the read history. */
    public class BookReadHistoryDao {

        private static final String TABLE = "book_read_history";
        private static final String ORDER = "CAST(lastReadTime AS INTEGER) DESC";
        /** Rows of one page of {@link #queryHistory(int)}. */
        public static final int PAGE_SIZE = 20;

        /** Stores the book's row, replacing the book's earlier row. */
        public void insert(BookReadHistoryItem item) {
            ContentValues values = new ContentValues();
            values.put("bookId", item.bookId);
            values.put("bookName", item.bookName);
            values.put("bookCover", item.bookCover);
            values.put("author", item.author);
            values.put("copyrightName", item.copyrightName);
            values.put("source", item.source);
            values.put("tips", item.tips);
            values.put("chapterCount", item.chapterCount);
            values.put("chapterIndex", item.chapterIndex);
            values.put("displayOffset", item.displayOffset);
            values.put("readCount", item.readCount);
            values.put("pushState", item.pushState);
            values.put("lastReadTime", item.lastReadTime);
            values.put("type", item.type);
            getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }

        public void delete(int bookId) {
            getWritableDatabase().delete(TABLE, "bookId=?", new String[]{String.valueOf(bookId)});
        }

        /** Page page (from 1) of the history, the latest first. */
        public List<BookReadHistoryItem> queryHistory(int page) {
            int offset = Math.max(0, page - 1) * PAGE_SIZE;
            return query(null, null, offset + "," + PAGE_SIZE);
        }

        /** The limit latest books. */
        public List<BookReadHistoryItem> queryRecent(int limit) {
            return query(null, null, String.valueOf(limit));
        }

        public BookReadHistoryItem queryByBookId(int bookId) {
            List<BookReadHistoryItem> items = query("bookId=?", new String[]{String.valueOf(bookId)}, "1");
            return items.isEmpty() ? null : items.get(0);
        }

        /** The latest book of the row type, or null. */
        public BookReadHistoryItem queryByType(int type) {
            List<BookReadHistoryItem> items = query("type=?", new String[]{String.valueOf(type)}, "1");
            return items.isEmpty() ? null : items.get(0);
        }

        private List<BookReadHistoryItem> query(String where, String[] args, String limit) {
            List<BookReadHistoryItem> items = new ArrayList<>();
            try (Cursor cursor = getReadableDatabase().query(TABLE, null, where, args, null, null, ORDER, limit)) {
                while (cursor.moveToNext()) {
                    BookReadHistoryItem item = new BookReadHistoryItem();
                    item.bookId = cursor.getInt(cursor.getColumnIndexOrThrow("bookId"));
                    item.bookName = cursor.getString(cursor.getColumnIndexOrThrow("bookName"));
                    item.bookCover = cursor.getString(cursor.getColumnIndexOrThrow("bookCover"));
                    item.author = cursor.getString(cursor.getColumnIndexOrThrow("author"));
                    item.copyrightName = cursor.getString(cursor.getColumnIndexOrThrow("copyrightName"));
                    item.source = cursor.getString(cursor.getColumnIndexOrThrow("source"));
                    item.tips = cursor.getString(cursor.getColumnIndexOrThrow("tips"));
                    item.chapterCount = cursor.getInt(cursor.getColumnIndexOrThrow("chapterCount"));
                    item.chapterIndex = cursor.getInt(cursor.getColumnIndexOrThrow("chapterIndex"));
                    item.displayOffset = cursor.getInt(cursor.getColumnIndexOrThrow("displayOffset"));
                    item.readCount = cursor.getInt(cursor.getColumnIndexOrThrow("readCount"));
                    item.pushState = cursor.getInt(cursor.getColumnIndexOrThrow("pushState"));
                    item.lastReadTime = cursor.getString(cursor.getColumnIndexOrThrow("lastReadTime"));
                    item.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                    items.add(item);
                }
            }
            return items;
        }
    }
}
