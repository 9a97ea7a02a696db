package app.reader.core.read.page;

import android.os.SystemClock;

import app.duration.ReadDurationManager;

/**
 * Counts reading time. Time counts from a shown page while the reader keeps turning pages; after
 * IDLE_LIMIT_MS without a page turn the time stops counting until the next page is shown, so a
 * screen left open does not count. pause() stops counting when the reading screen leaves.
 */
public class ReadTimer {
    public static final long IDLE_LIMIT_MS = 2 * 60 * 1000L;
    private static final ReadTimer INSTANCE = new ReadTimer();

    /** Seconds read since the reading session began. */
    public volatile long sessionTime;
    private long countedSince;
    private long lastActive;
    private long pendingMillis;
    private int bookId;
    private int chapterId;

    public static ReadTimer getInstance() {
        return INSTANCE;
    }

    public synchronized void onPageShow(int bookId, int chapterId) {
        tick();
        this.bookId = bookId;
        this.chapterId = chapterId;
        markActive();
    }

    public synchronized void onAnimationStart() {
        tick();
        markActive();
    }

    public synchronized void onAnimationEnd() {
        tick();
        markActive();
    }

    public synchronized void pause() {
        tick();
        countedSince = 0;
    }

    public synchronized boolean isCounting() {
        tick();
        return countedSince != 0;
    }

    /** Seconds read in this session, up to now. */
    public synchronized long getSessionSeconds() {
        tick();
        return sessionTime;
    }

    public int getBookId() {
        return bookId;
    }

    public int getChapterId() {
        return chapterId;
    }

    private void markActive() {
        long now = SystemClock.elapsedRealtime();
        lastActive = now;
        if (countedSince == 0) {
            countedSince = now;
        }
    }

    private void tick() {
        if (countedSince == 0) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        long idleEnd = lastActive + IDLE_LIMIT_MS;
        long countUntil = Math.min(now, idleEnd);
        if (countUntil > countedSince) {
            pendingMillis += countUntil - countedSince;
        }
        countedSince = now >= idleEnd ? 0 : now;
        long seconds = pendingMillis / 1000L;
        if (seconds > 0) {
            pendingMillis -= seconds * 1000L;
            sessionTime += seconds;
            ReadDurationManager.getInstance().addReadSeconds((int) seconds);
        }
    }
}
