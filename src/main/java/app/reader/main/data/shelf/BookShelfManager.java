package app.reader.main.data.shelf;

import android.text.TextUtils;

import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.adreader.bean.book.BookInfo;
import com.evveza.adreader.model.BookShelfItem;
import com.evveza.adreader.viewHolder.bookShelf.BookShelfRenderObject;

import java.util.ArrayList;
import java.util.List;

import app.db.entity.BookCacheManager;
import app.db.entity.DbAnnotations;

/**
 * The bookshelf: the books the user keeps, stored as BookShelfItem rows of the entity database and
 * held in memory, most recently added or read first.
 */
public class BookShelfManager {
    private static final BookShelfManager INSTANCE = new BookShelfManager();
    private final List<BookShelfItem> books = new ArrayList<>();
    private final List<BookShelfRenderObject> renderObjects = new ArrayList<>();
    private boolean loaded;

    public static BookShelfManager getInstance() {
        return INSTANCE;
    }

    public static BookShelfManager instance() {
        return INSTANCE;
    }

    private DbAnnotations db() {
        return DbAnnotations.getInstance();
    }

    private synchronized void ensureLoaded() {
        if (!loaded) {
            reload();
        }
    }

    /** Reads the shelf from the database again. */
    public synchronized void reload() {
        List<BookShelfItem> stored = new ArrayList<>();
        db().loadAll(stored, BookShelfItem.class);
        stored.sort((a, b) -> Long.compare(readTime(b), readTime(a)));
        books.clear();
        books.addAll(stored);
        loaded = true;
        rebuildRenderObjects();
    }

    public void preload() {
        ensureLoaded();
    }

    public void init() {
        ensureLoaded();
    }

    /** Before the shelf is refreshed from the server: starts from the stored shelf. */
    public void preparePull() {
        reload();
    }

    /** Drops the render objects the shelf screen held; the books stay loaded. */
    public synchronized void release() {
        renderObjects.clear();
    }

    private static long readTime(BookShelfItem item) {
        try {
            return Long.parseLong(item.getLastReadTime());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** Empties the shelf in memory; the stored rows are read again on next use. */
    public synchronized void clear() {
        books.clear();
        renderObjects.clear();
        loaded = false;
    }

    private void rebuildRenderObjects() {
        renderObjects.clear();
        for (BookShelfItem item : books) {
            renderObjects.add(new BookShelfRenderObject(item));
        }
    }

    public synchronized List<BookShelfRenderObject> getRenderObjects() {
        ensureLoaded();
        if (renderObjects.size() != books.size()) {
            rebuildRenderObjects();
        }
        return new ArrayList<>(renderObjects);
    }

    public synchronized List<BookShelfItem> getBooks() {
        ensureLoaded();
        return new ArrayList<>(books);
    }

    public synchronized int getBookCount() {
        ensureLoaded();
        return books.size();
    }

    public synchronized BookShelfItem getBook(int bookId) {
        ensureLoaded();
        for (BookShelfItem item : books) {
            if (item.getBookId() == bookId) {
                return item;
            }
        }
        return null;
    }

    public BookShelfItem getBookById(int bookId) {
        return getBook(bookId);
    }

    public boolean isInShelf(int bookId) {
        return getBook(bookId) != null;
    }

    public boolean isInBookShelf(int bookId) {
        return isInShelf(bookId);
    }

    public synchronized List<Integer> getBookIds() {
        ensureLoaded();
        List<Integer> ids = new ArrayList<>();
        for (BookShelfItem item : books) {
            ids.add(item.getBookId());
        }
        return ids;
    }

    /** The shelf's book ids joined by commas, as the server's requests take them. */
    public String getShelfBookIds() {
        return TextUtils.join(",", getBookIds());
    }

    /**
     * Puts the book on the shelf at chapterIndex; a book already there keeps its reading position.
     * toTop moves it to the front of the shelf.
     */
    public void addBook(BookInfo info, int chapterIndex, boolean toTop, boolean notify, boolean save) {
        addToShelf(info, chapterIndex, 0, toTop, notify, save);
    }

    public synchronized void addToShelf(BookInfo info, int chapterIndex, int displayOffset, boolean toTop,
            boolean notify, boolean save) {
        ensureLoaded();
        int bookId = info.getSiteBookID();
        BookShelfItem item = getBook(bookId);
        if (item == null) {
            item = new BookShelfItem();
            item.setBookId(bookId);
            item.setChapterIndex(chapterIndex);
            item.setDisplayOffset(displayOffset);
            books.add(0, item);
        } else if (toTop) {
            books.remove(item);
            books.add(0, item);
        }
        item.setBookName(info.getName());
        item.setBookCover(info.getImageUrl());
        item.setAuthor(info.getAuthor());
        item.setCopyrightName(info.getCopyrightName());
        item.setSource(info.getSource());
        item.setTips(info.getTips());
        item.setFeeState(info.getIsFee());
        if (toTop || readTime(item) == 0) {
            item.setLastReadTime(String.valueOf(System.currentTimeMillis()));
        }
        db().updateBook(item);
        rebuildRenderObjects();
    }

    /** Stores the changed reading state of a book on the shelf; other books are not added. */
    public synchronized void updateBook(BookShelfItem item) {
        ensureLoaded();
        BookShelfItem stored = getBook(item.getBookId());
        if (stored == null) {
            return;
        }
        item.setLastReadTime(String.valueOf(System.currentTimeMillis()));
        books.remove(stored);
        books.add(0, item);
        db().updateBook(item);
        rebuildRenderObjects();
    }

    public synchronized void updateChapterCount(int bookId, int chapterCount, String source) {
        BookShelfItem item = getBook(bookId);
        if (item == null) {
            return;
        }
        item.setChapterCount(chapterCount);
        db().updateBook(item);
    }

    /** Takes the book off the shelf; withFiles also deletes its downloaded chapters. */
    public synchronized boolean remove(int bookId, boolean withFiles) {
        ensureLoaded();
        BookShelfItem item = getBook(bookId);
        if (item == null) {
            return false;
        }
        books.remove(item);
        db().delete(BookShelfItem.class.getSimpleName(), "bookId=?", new String[]{String.valueOf(bookId)});
        if (withFiles) {
            BookCacheManager.deleteBook(EvveZaApplication.getContext(), bookId);
        }
        rebuildRenderObjects();
        return true;
    }

    public boolean deleteBook(int bookId, boolean withFiles) {
        return remove(bookId, withFiles);
    }
}
