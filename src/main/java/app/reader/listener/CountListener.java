/*
 * Listener contract that exposes a page count and the current page index.
 */
package app.reader.listener;

import com.evveza.common.adapter.IBaseListener;

public abstract interface CountListener extends IBaseListener {

    public abstract int getPageCount();

    public abstract int getPageIndex();
}
