// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): a task with its result handler: executeDelay runs the task on one dispatcher after a delay and hands the result to the subscriber on its own dispatcher; cancel drops both
package com.miui.zeus.landingpage.sdk;

import com.lrz.coroutine.Dispatcher;

import java.util.concurrent.Future;

public class ObservableTask<T> {
    private final ResultTask<T> task;
    private Dispatcher resultDispatcher = Dispatcher.MAIN;
    private Subscriber<T> subscriber;
    private volatile boolean cancelled;
    private Future<?> future;

    ObservableTask(ResultTask<T> task) {
        this.task = task;
    }

    /** The result goes to the subscriber on the dispatcher. */
    public ObservableTask<T> subscribe(Dispatcher dispatcher, Subscriber<T> subscriber) {
        this.resultDispatcher = dispatcher;
        this.subscriber = subscriber;
        return this;
    }

    /** Runs the task on the dispatcher after delayMillis. */
    public ObservableTask<T> executeDelay(Dispatcher dispatcher, long delayMillis) {
        future = dispatcher.executeDelayed(() -> {
            if (cancelled) {
                return;
            }
            T result = task.submit();
            if (subscriber != null && !cancelled) {
                resultDispatcher.execute(() -> {
                    if (!cancelled) {
                        subscriber.onResult(result);
                    }
                });
            }
        }, delayMillis);
        return this;
    }

    public void cancel() {
        cancelled = true;
        if (future != null) {
            future.cancel(false);
        }
    }

    public interface Subscriber<T> {
        void onResult(T result);
    }
}
