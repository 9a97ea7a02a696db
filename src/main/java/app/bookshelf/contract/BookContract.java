package app.bookshelf.contract;

import com.evveza.adreader.model.BookShelfItem;

import app.reader.main.data.shelf.BookShelfManager;

/**
 * Facts about a book that decide how the reader opens it.
 */
public final class BookContract {
    private BookContract() {
    }

    /** A book imported from a local file has no cover or detail page before its text. */
    public static boolean isWithoutCover(int bookId) {
        BookShelfItem item = BookShelfManager.getInstance().getBook(bookId);
        return item != null && item.isLocal();
    }
}
