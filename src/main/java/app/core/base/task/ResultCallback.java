package app.core.base.task;

import java.util.function.Consumer;

/**
 * A subscriber of an AsyncResult written as a class: onResult gets each value.
 */
public interface ResultCallback<T> extends Consumer<T> {

    void onResult(T value);

    @Override
    default void accept(T value) {
        onResult(value);
    }
}
