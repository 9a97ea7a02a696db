package app.reader.core.read.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import app.duration.ReadDurationManager;

/**
 * Read-time counting as the page controller drives it: shown pages and page turns count, an idle
 * screen stops counting after the idle limit, and leaving the reader stops it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReadTimerTest {

    private static void advance(long seconds) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
    }

    @Test
    public void countsReadingBetweenPageTurnsAndStopsWhenIdleOrPaused() {
        ReadTimer timer = ReadDurationManager.getInstance().getTimer();
        long sessionBefore = timer.getSessionSeconds();
        int todayBefore = ReadDurationManager.getInstance().getTodayReadSeconds();

        timer.onPageShow(1000, 1001);
        advance(30);
        timer.onAnimationStart();
        timer.onAnimationEnd();
        advance(30);
        assertEquals(60, timer.getSessionSeconds() - sessionBefore);

        // Left open without a page turn: only the idle limit counts.
        advance(10 * 60);
        long idleLimit = ReadTimer.IDLE_LIMIT_MS / 1000;
        assertEquals(30 + idleLimit, timer.getSessionSeconds() - sessionBefore);
        assertFalse(timer.isCounting());

        // A new page counts again until the reader pauses.
        timer.onPageShow(1000, 1002);
        advance(20);
        timer.pause();
        advance(100);
        assertEquals(50 + idleLimit, timer.getSessionSeconds() - sessionBefore);
        assertEquals(50 + idleLimit, ReadDurationManager.getInstance().getTodayReadSeconds() - todayBefore);
    }
}
