/*
 * Base clock for keyframe animations. start records an uptime origin, and tick turns the elapsed
 * milliseconds into an update call, wrapping back to 0 after getDuration. pause and resume shift
 * the origin so that paused time is skipped. Subclasses supply the parsing, the duration and the
 * effect of update.
 */
package app.media.sources;

import android.os.SystemClock;

import org.xmlpull.v1.XmlPullParser;

public abstract class Animation2 {
    private boolean running;
    private boolean restart;
    private boolean paused;
    private long startTime;
    private long pauseTime;

    public abstract boolean parse(XmlPullParser xmlPullParser);

    public abstract void update(long animationTime);

    public abstract long getDuration();

    public void reset() {
        running = false;
        restart = true;
    }

    public void resume() {
        if (paused) {
            paused = false;
            // Example: paused at 7000 and resumed at 7500 moves startTime on by 500.
            startTime += SystemClock.uptimeMillis() - pauseTime;
        }
    }

    public void pause() {
        pauseTime = SystemClock.uptimeMillis();
        paused = true;
    }

    public void start() {
        if (running) {
            return;
        }

        running = true;

        // After reset, start keeps the old startTime and skips update(0).
        if (restart) {
            restart = false;
        } else {
            startTime = SystemClock.uptimeMillis();
            update(0);
        }
    }

    public void stop() {
        if (!running) {
            return;
        }

        running = false;
        update(0);
    }

    public void tick() {
        if (!running) {
            return;
        }

        long time = SystemClock.uptimeMillis() - startTime;

        // Loop back to the beginning once the duration has elapsed
        if (time >= getDuration() || time < 0) {
            // Time left over past the duration is dropped. A duration of 0 makes every tick call
            // update(0).
            startTime = SystemClock.uptimeMillis();
            time = 0;
        }

        update(time);
    }
}
