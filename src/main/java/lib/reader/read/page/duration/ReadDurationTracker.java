package lib.reader.read.page.duration;

import app.duration.ReadDurationManager;

/**
 * Today's reading time as the daily-reward float reads it.
 */
public class ReadDurationTracker {
    private static final ReadDurationTracker INSTANCE = new ReadDurationTracker();

    public static ReadDurationTracker getInstance() {
        return INSTANCE;
    }

    /** Seconds read today, including the time counted up to now. */
    public int getReadDuration() {
        ReadDurationManager.getInstance().getTimer().getSessionSeconds();
        return ReadDurationManager.getInstance().getTodayReadSeconds();
    }
}
