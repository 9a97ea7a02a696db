package sdk.task.core.executor;

import com.lrz.coroutine.Dispatcher;

import java.util.concurrent.Future;

import app.async.task.result.AsyncResult;
import app.core.base.task.ResultSubject;
import lib.core.task.result.AsyncTask2;
import sdk.task.core.schedule.Cancelable;

/**
 * Runs jobs on a dispatcher (MAIN, IO, BACKGROUND): plain runnables now, later or repeatedly, and
 * AsyncTask2 / ResultSubject jobs as AsyncResults.
 */
public final class AsyncExecutor {

    private AsyncExecutor() {
    }

    /** A Cancelable over a dispatcher job; repeating jobs follow the next scheduled run. */
    private static final class Job implements Cancelable {
        private volatile Future<?> future;
        private volatile boolean cancelled;

        @Override
        public void cancel() {
            cancelled = true;
            Future<?> f = future;
            if (f != null) {
                f.cancel(false);
            }
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }
    }

    public static Cancelable schedule(Dispatcher dispatcher, Runnable runnable, long delayMillis) {
        Job job = new Job();
        job.future = dispatcher.executeDelayed(() -> {
            if (!job.cancelled) {
                runnable.run();
            }
        }, delayMillis);
        return job;
    }

    public static Cancelable execute(Dispatcher dispatcher, Runnable runnable) {
        return schedule(dispatcher, runnable, 0L);
    }

    public static Cancelable post(Dispatcher dispatcher, Runnable runnable) {
        return schedule(dispatcher, runnable, 0L);
    }

    public static Cancelable run(Dispatcher dispatcher, Runnable runnable) {
        return schedule(dispatcher, runnable, 0L);
    }

    public static Cancelable runOn(Dispatcher dispatcher, Runnable runnable) {
        return schedule(dispatcher, runnable, 0L);
    }

    public static Cancelable launch(Dispatcher dispatcher, Runnable runnable) {
        return schedule(dispatcher, runnable, 0L);
    }

    public static Cancelable postDelayed(Dispatcher dispatcher, Runnable runnable, long delayMillis) {
        return schedule(dispatcher, runnable, delayMillis);
    }

    public static Cancelable runDelayed(Dispatcher dispatcher, Runnable runnable, long delayMillis) {
        return schedule(dispatcher, runnable, delayMillis);
    }

    public static Cancelable executeDelayed(Dispatcher dispatcher, Runnable runnable, long delayMillis) {
        return schedule(dispatcher, runnable, delayMillis);
    }

    public static Cancelable executeDelay(Dispatcher dispatcher, Runnable runnable, long delayMillis) {
        return schedule(dispatcher, runnable, delayMillis);
    }

    public static Cancelable scheduleDelayed(Dispatcher dispatcher, Runnable runnable, long delayMillis) {
        return schedule(dispatcher, runnable, delayMillis);
    }

    /** Runs the runnable every periodMillis (first run after one period) until cancelled. */
    public static Cancelable repeat(Dispatcher dispatcher, Runnable runnable, long periodMillis) {
        Job job = new Job();
        Runnable[] tick = new Runnable[1];
        tick[0] = () -> {
            if (job.cancelled) {
                return;
            }
            runnable.run();
            if (!job.cancelled) {
                job.future = dispatcher.executeDelayed(tick[0], periodMillis);
            }
        };
        job.future = dispatcher.executeDelayed(tick[0], periodMillis);
        return job;
    }

    /** A result for the task, not started: execute() runs it (on IO unless thread() says otherwise). */
    public static <T> AsyncResult<T> create(AsyncTask2<T> task) {
        return new AsyncResult<>((result, dispatcher, method) -> dispatcher.execute(() -> {
            T value;
            try {
                value = task.submit();
            } catch (RuntimeException e) {
                result.fail(e);
                return;
            }
            result.complete(value);
        }));
    }

    public static <T> AsyncResult<T> of(AsyncTask2<T> task) {
        return create(task);
    }

    public static <T> AsyncResult<T> submit(AsyncTask2<T> task) {
        return create(task);
    }

    public static <T> AsyncResult<T> task(AsyncTask2<T> task) {
        return create(task);
    }

    /** Starts the task on IO at once; subscribers added later still get its value. */
    public static <T> AsyncResult<T> execute(AsyncTask2<T> task) {
        return create(task).execute();
    }

    /** A result that carries every value and error pushed into the subject. */
    public static <T> AsyncResult<T> create(ResultSubject<T> subject) {
        AsyncResult<T> result = new AsyncResult<>((r, dispatcher, method) -> null);
        subject.attach(new ResultSubject.Receiver<T>() {
            @Override
            public void onValue(T value) {
                result.complete(value);
            }

            @Override
            public void onError(Throwable error) {
                result.fail(error);
            }
        });
        return result;
    }

    public static <T> AsyncResult<T> fromSubject(ResultSubject<T> subject) {
        return create(subject);
    }
}
