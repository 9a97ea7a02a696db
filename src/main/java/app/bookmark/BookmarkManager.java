package app.bookmark;

import android.content.Context;

import com.evveza.adreader.model.BookMarkItem;

import java.util.ArrayList;
import java.util.List;

import app.db.entity.DbAnnotations;

/**
 * The bookmarks of one book, kept as BookMarkItem rows of the entity database. A page holds a
 * bookmark when a bookmark's offset lies in the page's text range of the same chapter.
 */
public class BookmarkManager {
    private final int bookId;
    private final List<BookMarkItem> marks = new ArrayList<>();

    public BookmarkManager(Context context, int bookId) {
        this.bookId = bookId;
        syncBookmarks(context, bookId);
    }

    /** Reads the book's bookmarks from the database again, newest first. */
    public synchronized void syncBookmarks(Context context, int bookId) {
        List<BookMarkItem> stored = new ArrayList<>();
        DbAnnotations.getInstance(context).query(stored, BookMarkItem.class, "bookId=?",
                new String[]{String.valueOf(bookId)}, "Id DESC");
        marks.clear();
        marks.addAll(stored);
    }

    public synchronized List<BookMarkItem> getBookmarks() {
        return new ArrayList<>(marks);
    }

    private static boolean inPage(BookMarkItem mark, int chapterIndex, int displayOffset, int endOffset) {
        return mark.getChapterIndex() == chapterIndex && mark.getDisplayOffset() >= displayOffset
                && mark.getDisplayOffset() < Math.max(endOffset, displayOffset + 1);
    }

    public synchronized boolean hasBookmark(int chapterIndex, int displayOffset, int endOffset) {
        for (BookMarkItem mark : marks) {
            if (inPage(mark, chapterIndex, displayOffset, endOffset)) {
                return true;
            }
        }
        return false;
    }

    public synchronized void addBookmark(Context context, String chapterName, String content, int chapterIndex,
            int percent, int displayOffset, int endOffset, int lineOffset) {
        BookMarkItem mark = new BookMarkItem();
        mark.setBookId(bookId);
        mark.setChapterIndex(chapterIndex);
        mark.setChapterName(chapterName);
        mark.setContent(content);
        mark.setPercent(percent);
        mark.setDisplayOffset(displayOffset);
        mark.setEndOffset(endOffset);
        mark.setLineOffset(lineOffset);
        mark.setCreateTime(String.valueOf(System.currentTimeMillis()));
        DbAnnotations.getInstance(context).insert(mark);
        syncBookmarks(context, bookId);
    }

    /** Deletes the bookmarks of the page. */
    public synchronized void removeBookmark(Context context, int chapterIndex, int displayOffset, int endOffset) {
        DbAnnotations.getInstance(context).delete(BookMarkItem.class.getSimpleName(),
                "bookId=? AND chapterIndex=? AND displayOffset>=? AND displayOffset<?",
                new String[]{String.valueOf(bookId), String.valueOf(chapterIndex), String.valueOf(displayOffset),
                        String.valueOf(Math.max(endOffset, displayOffset + 1))});
        syncBookmarks(context, bookId);
    }
}
