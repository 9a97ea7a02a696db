/*
 * Runs a fling on the main thread. A Handler reposts itself every 16 ms and reports the distance
 * still left on a constant-acceleration curve. After the curve overshoots, it walks through the
 * sample values as a bounce. All per-frame state lives in fields that start() resets, and the
 * listener gets onFlingEnd on the frame that queues nothing further.
 */
package app.animation;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

public class FlingAnimator {
    private float velocity;
    private float position;
    private int index;
    private float offset;
    private float[] samples;
    private float deceleration;
    private static float[] DEFAULT_SAMPLES = { 0f, 0f };

    public interface FlingListener {
        /**
         * 每次更新时调用
         *
         * @param movement
         */
        void onFlingStep(float movement);

        void onFlingEnd();
    }

    /**
     * @param initialVelocity    Initial velocity
     * @param acceleration       acceleration
     * @param targetDistance     Target position
     * @param flingListener      进度回调
     */
    public void start(final float initialVelocity, final float acceleration, final float targetDistance,
            final FlingListener flingListener, float[] samples) {
        // A null array keeps the samples from an earlier start(); only a first call with null
        // falls back to the default pair, which ends the bounce on its first frame.
        if (samples != null) {
            this.samples = samples.clone();
        }
        if (this.samples == null) {
            this.samples = DEFAULT_SAMPLES;
        }
        // Index starts at 1 because each segment runs from samples[index-1] to samples[index].
        index = 1;
        offset = 0f;
        position = 0f;
        // Bounce speed per frame in ratio units: 0.036 at first, shrinking by 0.0006 each frame
        // but never below 0.01.
        velocity = 0.036f;
        deceleration = 0.0006f;
        final long startTime = SystemClock.uptimeMillis();
        Handler flingHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                float[] samples = FlingAnimator.this.samples;
                float curTime = (SystemClock.uptimeMillis() - startTime) / 1000.0f;
                float movement = initialVelocity * curTime + acceleration * curTime * curTime / 2;
                // This is the fraction of targetDistance still to travel; e.g. v0=1000, a=-2000,
                // target=250 at t=0.1 s gives movement 90 and ratio 0.64.
                float ratio = (targetDistance - movement) / targetDistance;
                if (ratio < 0) {
                    position -= velocity;
                    velocity -= deceleration;
                    if (velocity < 0.01f) {
                        velocity = 0.01f;
                    }
                    ratio = position;
                }
                // A ratio of exactly 0 skips the overshoot step and enters the samples walk with
                // 0.
                if (ratio > 0) {
                    sendEmptyMessageDelayed(0, 16);
                } else if (samples[index] >= samples[index - 1]) {
                    // For samples {0, 0.2}, position is -0.036 on the first overshoot frame, so
                    // ratio is 0.036. It climbs each frame until it reaches 0.2, is clamped there,
                    // and index becomes 2, so no further frame is posted.
                    ratio = samples[index - 1] - ratio - offset;
                    if (ratio >= samples[index]) {
                        ratio = samples[index];
                        // Adds the finished segment's span, as absolute values, to offset, which
                        // later segments subtract from their progress.
                        offset += Math.abs(samples[index]) + Math.abs(samples[index - 1]);
                        index++;
                    }
                    if (index < samples.length) {
                        sendEmptyMessageDelayed(0, 16);
                    }
                } else {
                    // This mirrors the rising case for a falling segment: progress is added and
                    // clamped from above.
                    ratio = samples[index - 1] + ratio + offset;
                    if (ratio <= samples[index]) {
                        ratio = samples[index];
                        offset += Math.abs(samples[index]) + Math.abs(samples[index - 1]);
                        index++;
                    }
                    if (index < samples.length) {
                        sendEmptyMessageDelayed(0, 16);
                    }
                }
                flingListener.onFlingStep(targetDistance * ratio);
                // This is true only on the frame that posted nothing, so onFlingEnd fires once.
                if (!hasMessages(0)) {
                    flingListener.onFlingEnd();
                }
            }
        };
        flingHandler.sendEmptyMessageDelayed(0, 16);
    }
}
