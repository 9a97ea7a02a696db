package app.core.base.task;

import java.util.ArrayList;
import java.util.List;

/**
 * A source that is fed by hand: each next() pushes a value (or an error) to the results created
 * from it with AsyncExecutor.create(subject). Callers subclass it anonymously so that the value
 * type stays visible.
 */
public abstract class ResultSubject<T> {

    public interface Receiver<T> {
        void onValue(T value);

        void onError(Throwable error);
    }

    private final List<Receiver<T>> receivers = new ArrayList<>();

    public void attach(Receiver<T> receiver) {
        synchronized (receivers) {
            receivers.add(receiver);
        }
    }

    public void next(T value) {
        for (Receiver<T> receiver : snapshot()) {
            receiver.onValue(value);
        }
    }

    public void next(Throwable error) {
        for (Receiver<T> receiver : snapshot()) {
            receiver.onError(error);
        }
    }

    private List<Receiver<T>> snapshot() {
        synchronized (receivers) {
            return new ArrayList<>(receivers);
        }
    }
}
