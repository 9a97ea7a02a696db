package app.db.entity;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Downloaded book text: one file per chapter, files/books/{bookId}/{chapterId}.txt, where
 * ChapterApi.downloadChapter writes the server's chapter. The reader loads chapters from here and
 * checks here whether a chapter can be read offline.
 */
public class BookCacheManager {
    private static File root(Context context) {
        return new File(context.getFilesDir(), "books");
    }

    public static File getChapterFile(Context context, int bookId, int chapterId) {
        return new File(new File(root(context), String.valueOf(bookId)), chapterId + ".txt");
    }

    public static boolean hasChapter(Context context, int bookId, int chapterId) {
        File file = getChapterFile(context, bookId, chapterId);
        return file.isFile() && file.length() > 0;
    }

    /** Stores the chapter record: the JSON of PayableChapter.Content, or the plain text. */
    public static boolean saveChapter(Context context, int bookId, int chapterId, String json) {
        File file = getChapterFile(context, bookId, chapterId);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The stored chapter record, or "" when the chapter is not stored. */
    public static String readChapter(Context context, int bookId, int chapterId) {
        File file = getChapterFile(context, bookId, chapterId);
        if (!file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, read);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Deletes the stored chapters of one book. */
    public static void deleteBook(Context context, int bookId) {
        walk(new File(root(context), String.valueOf(bookId)), true);
    }

    /**
     * With clear the stored books are deleted; either way the size they took before is returned,
     * in bytes.
     */
    public static long handleCache(Context context, boolean clear) {
        return walk(root(context), clear);
    }

    private static long walk(File file, boolean delete) {
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += walk(child, delete);
            }
        } else if (file.isFile()) {
            size += file.length();
        }
        if (delete && file.exists()) {
            file.delete();
        }
        return size;
    }
}
