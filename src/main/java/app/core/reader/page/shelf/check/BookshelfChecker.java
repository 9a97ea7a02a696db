package app.core.reader.page.shelf.check;

import com.evveza.adreader.model.BookShelfItem;

import app.reader.main.data.shelf.BookShelfManager;

/**
 * Checks on a shelf book before it is read.
 */
public final class BookshelfChecker {
    private BookshelfChecker() {
    }

    /**
     * A book imported from a local file is restricted: the reading screen shows it without award
     * or ad views, and there is nothing to buy for it.
     */
    public static boolean isRestricted(int bookId) {
        BookShelfItem book = BookShelfManager.getInstance().getBook(bookId);
        return book != null && book.isLocal();
    }
}
