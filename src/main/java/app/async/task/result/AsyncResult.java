package app.async.task.result;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.net.RequestException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.function.Consumer;
import java.util.function.Function;

import app.core.base.task.net.ErrorCallback;
import sdk.task.core.schedule.Cancelable;

/**
 * The result of an asynchronous job (a task, a request or a hand-fed subject). Nothing runs until
 * execute(), or POST() / GET(), which send a request with that method; values are handed to the
 * subscribers on their dispatchers, and subscribers that come after a value still get the last one.
 */
public class AsyncResult<T> implements Cancelable {

    /** Starts the job behind a root result; the job reports through complete() and fail(). */
    public interface Source<T> {
        Future<?> start(AsyncResult<T> result, Dispatcher dispatcher, int method);
    }

    private interface Listener<T> {
        void onValue(T value);

        void onError(RequestException error);
    }

    private final AsyncResult<?> upstream;
    private final Source<T> source;
    private final List<Listener<T>> listeners = new ArrayList<>();
    private Dispatcher dispatcher = Dispatcher.IO;
    private int method = 1;
    private boolean started;
    private volatile boolean cancelled;
    private Future<?> running;
    private boolean hasValue;
    private T value;
    private RequestException error;

    public AsyncResult(Source<T> source) {
        this.upstream = null;
        this.source = source;
    }

    private AsyncResult(AsyncResult<?> upstream) {
        this.upstream = upstream;
        this.source = null;
    }

    private AsyncResult<?> root() {
        AsyncResult<?> r = this;
        while (r.upstream != null) {
            r = r.upstream;
        }
        return r;
    }

    static RequestException wrap(Throwable e) {
        if (e instanceof RequestException) {
            return (RequestException) e;
        }
        RequestException wrapped = new RequestException(String.valueOf(e.getMessage()), -1);
        wrapped.initCause(e);
        return wrapped;
    }

    /** Hands a value to every subscriber. */
    public void complete(T v) {
        List<Listener<T>> copy;
        synchronized (this) {
            if (cancelled) {
                return;
            }
            hasValue = true;
            value = v;
            error = null;
            copy = new ArrayList<>(listeners);
        }
        for (Listener<T> l : copy) {
            l.onValue(v);
        }
    }

    /** Hands a failure to every error callback. */
    public void fail(Throwable e) {
        RequestException re = wrap(e);
        List<Listener<T>> copy;
        synchronized (this) {
            if (cancelled) {
                return;
            }
            error = re;
            copy = new ArrayList<>(listeners);
        }
        for (Listener<T> l : copy) {
            l.onError(re);
        }
    }

    private void listen(Listener<T> l) {
        boolean replayValue;
        boolean replayError;
        T v;
        RequestException e;
        synchronized (this) {
            listeners.add(l);
            replayValue = hasValue && error == null;
            replayError = error != null;
            v = value;
            e = error;
        }
        if (replayValue) {
            l.onValue(v);
        } else if (replayError) {
            l.onError(e);
        }
    }

    private static void on(Dispatcher d, Runnable r) {
        if (d == null) {
            r.run();
        } else {
            d.execute(r);
        }
    }

    public AsyncResult<T> subscribe(Consumer<T> consumer) {
        return subscribe(null, consumer);
    }

    /** Calls the consumer with each value on the given dispatcher; a consumer that throws fails the result. */
    public AsyncResult<T> subscribe(Dispatcher on, Consumer<T> consumer) {
        listen(new Listener<T>() {
            @Override
            public void onValue(T v) {
                on(on, () -> {
                    if (cancelled) {
                        return;
                    }
                    try {
                        consumer.accept(v);
                    } catch (RuntimeException e) {
                        fail(e);
                    }
                });
            }

            @Override
            public void onError(RequestException e) {
            }
        });
        return this;
    }

    public AsyncResult<T> error(ErrorCallback callback) {
        return error(null, callback);
    }

    public AsyncResult<T> error(Dispatcher on, ErrorCallback callback) {
        listen(new Listener<T>() {
            @Override
            public void onValue(T v) {
            }

            @Override
            public void onError(RequestException e) {
                on(on, () -> {
                    if (!cancelled) {
                        callback.onError(e);
                    }
                });
            }
        });
        return this;
    }

    /** A result whose value is this one's value passed through the function; a throw fails it. */
    public <R> AsyncResult<R> map(Function<T, R> function) {
        AsyncResult<R> child = new AsyncResult<>(this);
        listen(new Listener<T>() {
            @Override
            public void onValue(T v) {
                R mapped;
                try {
                    mapped = function.apply(v);
                } catch (RuntimeException e) {
                    child.fail(e);
                    return;
                }
                child.complete(mapped);
            }

            @Override
            public void onError(RequestException e) {
                child.fail(e);
            }
        });
        return child;
    }

    /** Sets the dispatcher the job runs on, without starting it. */
    public AsyncResult<T> thread(Dispatcher d) {
        root().dispatcher = d;
        return this;
    }

    /** Sets the request method (0 GET, otherwise POST), without starting it. */
    public AsyncResult<T> method(int m) {
        root().method = m;
        return this;
    }

    /** Sends the request as a POST (as execute() does). */
    public AsyncResult<T> POST() {
        return method(1).execute();
    }

    /** Sends the request as a GET. */
    public AsyncResult<T> GET() {
        return method(0).execute();
    }

    public AsyncResult<T> execute() {
        root().start(0L);
        return this;
    }

    public AsyncResult<T> execute(Dispatcher d) {
        thread(d);
        return execute();
    }

    public AsyncResult<T> executeDelay(Dispatcher d, long delayMillis) {
        thread(d);
        root().start(delayMillis);
        return this;
    }

    @SuppressWarnings("unchecked")
    private void start(long delayMillis) {
        synchronized (this) {
            if (started || cancelled || source == null) {
                return;
            }
            started = true;
        }
        Source<Object> s = (Source<Object>) source;
        AsyncResult<Object> self = (AsyncResult<Object>) this;
        if (delayMillis > 0) {
            running = Dispatcher.BACKGROUND.executeDelayed(() -> {
                if (!cancelled) {
                    running = s.start(self, dispatcher, method);
                }
            }, delayMillis);
        } else {
            running = s.start(self, dispatcher, method);
        }
    }

    @Override
    public void cancel() {
        cancelled = true;
        AsyncResult<?> r = root();
        if (r != this) {
            r.cancel();
        }
        Future<?> f = running;
        if (f != null) {
            f.cancel(false);
        }
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }
}
