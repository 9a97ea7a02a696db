/*
 * Runs tasks on one shared HandlerThread named "tanx_exposer_sdk", which is registered in
 * ThreadRegistry.threadMap. The thread is created on first use and recreated when its looper is
 * gone. Each task is wrapped in SafeRunnable so that a thrown Exception does not end the thread.
 */
package app.util.async;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.HashMap;

public abstract class BackgroundExecutor {
    public static void runDelayed(Runnable task, long delayMillis) {
        Looper looper;
        HashMap threadMap = ThreadRegistry.threadMap;
        HandlerThread handlerThread;
        // The lock on the shared map ensures that concurrent first calls start one thread rather
        // than several.
        synchronized (threadMap) {
            handlerThread = (HandlerThread) threadMap.get("tanx_exposer_sdk");
            if (handlerThread != null) {
                looper = handlerThread.getLooper();
                // HandlerThread.getLooper returns null once the thread has finished, so the dead
                // entry is dropped and replaced below.
                if (looper == null) {
                    threadMap.remove("tanx_exposer_sdk");
                    handlerThread = null;
                }
            }
            if (handlerThread == null) {
                handlerThread = new HandlerThread("tanx_exposer_sdk");
                handlerThread.start();
                threadMap.put("tanx_exposer_sdk", handlerThread);
            }
        }
        // For a thread that was just started, this call blocks until the thread has prepared its
        // looper.
        looper = handlerThread.getLooper();
        // A new Handler is built per call, but all of them post to the same looper, so tasks given
        // the same delay run in call order.
        new Handler(looper).postDelayed(new SafeRunnable(task), delayMillis);
    }
}
