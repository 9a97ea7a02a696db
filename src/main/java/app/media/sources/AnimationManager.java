/*
 * Runs one frame loop on the main thread that ticks every registered animation and reschedules
 * itself while the engine is not stopped. pause and start suspend and resume both the loop and
 * each animation's clock. stop also drops all animations.
 */
package app.media.sources;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

import app.animation.AnimationEngine;

public class AnimationManager {
    private AnimationEngine engine;
    private ArrayList<Animation2> animations;
    private Handler handler;

    public AnimationManager(AnimationEngine newEngine) {
        engine = newEngine;
        animations = new ArrayList<Animation2>();

        // Message 0 is the frame tick. Each one reposts itself frameInterval - 3 ms later until
        // engine.stopped is true, and then pending ticks are removed.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (engine.stopped) {
                    removeMessages(0);
                } else {
                    for (Animation2 animation : animations) {
                        animation.tick();
                    }

                    sendEmptyMessageDelayed(0, engine.frameInterval - 3);
                }
            }
        };
    }

    public void add(Animation2 animation) {
        animations.add(animation);
    }

    public void stop() {
        animations.clear();
        handler.removeMessages(0);
    }

    public void start() {
        // With no animations nothing is posted, so the loop stays idle.
        if (animations.size() > 0) {
            for (Animation2 animation : animations) {
                animation.resume();
            }

            handler.sendEmptyMessageDelayed(0, engine.frameInterval);
        }
    }

    public void pause() {
        handler.removeMessages(0);

        for (Animation2 animation : animations) {
            animation.pause();
        }
    }
}
