package com.evveza.adreader.viewHolder.bookShelf;

import com.evveza.adreader.model.BookShelfItem;

/**
 * A book of the shelf as the shelf screen draws it: the book, and whether it is selected in
 * edit mode.
 */
public class BookShelfRenderObject {

    public final BookShelfItem bookShelfItem;
    public boolean selected;

    public BookShelfRenderObject(BookShelfItem bookShelfItem) {
        this.bookShelfItem = bookShelfItem;
    }
}
