package app.reader.main.data.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evveza.adreader.bean.book.BookInfo;
import com.evveza.adreader.model.BookShelfItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The bookshelf job: a book added from the store is stored (through EntityMapper's rows), keeps
 * the reading position saved into it, and is gone after deletion, also after the shelf is read
 * again from the database.
 */
@RunWith(RobolectricTestRunner.class)
public class BookShelfManagerTest {

    private static BookInfo book(int id, String name) {
        BookInfo info = new BookInfo();
        info.setSiteBookID(id);
        info.setName(name);
        info.setAuthor("author");
        return info;
    }

    @Test
    public void addSaveProgressAndDelete() {
        BookShelfManager shelf = BookShelfManager.getInstance();
        shelf.clear(); // the singleton and its database outlive an earlier test: start from an empty shelf
        for (String id : shelf.getShelfBookIds().split(",")) {
            if (!id.isEmpty()) shelf.remove(Integer.parseInt(id), false);
        }
        shelf.addBook(book(2000, "first"), 2001, true, true, true);
        shelf.addBook(book(3000, "second"), 3001, true, true, true);
        assertTrue(shelf.isInShelf(2000));
        assertEquals("3000,2000", shelf.getShelfBookIds());

        // The reader saves its position into the shelf item; it survives a reload.
        BookShelfItem item = shelf.getBook(2000);
        item.setChapterIndex(2005);
        item.setDisplayOffset(1234);
        shelf.updateBook(item);
        shelf.clear();
        BookShelfItem restored = shelf.getBook(2000);
        assertNotNull(restored);
        assertEquals(2005, restored.getChapterIndex());
        assertEquals(1234, restored.getDisplayOffset());
        assertEquals("first", restored.getBookName());
        assertEquals(2, shelf.getBookCount());

        // Adding a book already there keeps its position.
        shelf.addBook(book(2000, "first"), 2001, false, true, true);
        assertEquals(2005, shelf.getBook(2000).getChapterIndex());

        assertTrue(shelf.remove(2000, false));
        assertFalse(shelf.remove(2000, false));
        shelf.clear();
        assertNull(shelf.getBook(2000));
        assertFalse(shelf.isInBookShelf(2000));
        assertEquals(1, shelf.getBookCount());
    }
}
