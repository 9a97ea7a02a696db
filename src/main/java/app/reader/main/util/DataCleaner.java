package app.reader.main.util;

import android.content.Context;

import java.io.File;

import app.db.entity.BookCacheManager;

/**
 * Clears what the app keeps only to save downloads: its cache directories and the stored books.
 */
public final class DataCleaner {
    private DataCleaner() {
    }

    public static void clear(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
        BookCacheManager.handleCache(context, true);
    }

    private static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteChildren(child);
            child.delete();
        }
    }
}
