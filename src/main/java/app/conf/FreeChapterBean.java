/*
 * Holds one record of a book id, a chapter count and a new-user flag as a plain class for the
 * "free_chapter_bean" table. Each getter carries @Getter and each setter carries @MethodAlias,
 * both using the field's own name as the key.
 */
package app.conf;

import app.router.core.api.Getter;
import app.router.api.MethodAlias;
import app.router.api.Table;

@Table(name = "free_chapter_bean")
public class FreeChapterBean {

    /**
     * The fields are public, so code can also read and write them directly without the accessors.
     * Until they are set, the ints read 0 and newUser reads false.
     */
    public int bookId;

    public int chapterCount;

    public boolean newUser;

    @Getter(name = "bookId")
    public int getBookId() {
        return bookId;
    }

    @Getter(name = "newUser")
    public boolean isNewUser() {
        return newUser;
    }

    @Getter(name = "chapterCount")
    public int getChapterCount() {
        return chapterCount;
    }

    @MethodAlias(name = "bookId")
    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    @MethodAlias(name = "chapterCount")
    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    @MethodAlias(name = "newUser")
    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }
}
