package app.reader.core.read.page.view.control;

import app.reader.core.read.page.ReadTimer;

/**
 * One visit of the reading screen: whether the reading state changed during it, and the read
 * time, which stops counting when the screen pauses or closes.
 */
public class ReadSession {
    /** Set when the visit changed the reading state (the screen tells others when it closes). */
    public boolean changed;

    public void pause() {
        ReadTimer.getInstance().pause();
    }

    public void release() {
        pause();
    }
}
