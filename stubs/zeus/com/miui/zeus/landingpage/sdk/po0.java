// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): runs tasks on the com.lrz.coroutine dispatchers
package com.miui.zeus.landingpage.sdk;

import com.lrz.coroutine.Dispatcher;

public final class po0 {
    private po0() {
    }

    /** A task to subscribe to and execute. */
    public static <T> ObservableTask<T> b(ResultTask<T> task) {
        return new ObservableTask<>(task);
    }

    /** Runs the task on the dispatcher. */
    public static uo0 c(Dispatcher dispatcher, Runnable task) {
        return new uo0(dispatcher.execute(task));
    }

    /** Runs the task on the dispatcher after delayMillis. */
    public static uo0 d(Dispatcher dispatcher, Runnable task, long delayMillis) {
        return new uo0(dispatcher.executeDelayed(task, delayMillis));
    }
}
