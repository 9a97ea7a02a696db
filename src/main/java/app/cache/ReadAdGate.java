/*
 * Decides whether a chapter may be read, for a new user, from one bound book and a chapter limit
 * held in a shared FreeChapterBean. getInstance loads that state from ServiceLocator on first use.
 * tryBegin binds a book and records the limit, and isChapterAllowed then allows chapters up to
 * that limit in the same book.
 */
package app.cache;

import app.conf.FreeChapterBean;
import app.base.service.ServiceLocator;

public class ReadAdGate {
    private final static ReadAdGate INSTANCE = new ReadAdGate();
    private FreeChapterBean state;

    public static ReadAdGate getInstance() {
        if (INSTANCE.state == null) {
            INSTANCE.state = ServiceLocator.INSTANCE.get(FreeChapterBean.class);
        }
        return INSTANCE;
    }

    public boolean tryBegin(int bookId, int chapterIndex) {
        if (!this.state.isNewUser()) {
            return false;
        }
        int targetId = this.state.getBookId();
        // A bookId of 0 or less means no book is bound yet, so any book may claim the gate. For
        // example, with a stored 0, tryBegin(7, 3) binds book 7 with limit 3, and a later
        // tryBegin(8, 1) returns false.
        if (targetId > 0 && targetId != bookId) {
            return false;
        }
        this.state.setChapterCount(chapterIndex);
        this.state.setBookId(bookId);
        return true;
    }

    public boolean isChapterAllowed(int bookId, int chapterIndex) {
        if (!this.state.isNewUser()) {
            return false;
        }
        if (bookId == this.state.getBookId()) {
            return chapterIndex <= this.state.getChapterCount();
        }
        return false;
    }

    public void setNewUser(boolean isNewUser) {
        this.state.setNewUser(isNewUser);
    }

}
