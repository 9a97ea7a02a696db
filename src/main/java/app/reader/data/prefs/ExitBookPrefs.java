package app.reader.data.prefs;

import java.util.Map;

import app.router.api.Table;

/**
 * Exposure of the exit-recommended books: per book id the times shown, cleared once a day.
 */
@Table(name = "exit_book_prefs")
public interface ExitBookPrefs {
    long getLastClearTime();

    void setLastClearTime(long seconds);

    /** Book id to the times it was shown. */
    Map<String, String> getExposeMap();

    int getMaxExposeCount();

    void setMaxExposeCount(int count);
}
