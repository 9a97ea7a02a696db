package app.base.async.core;

import app.core.base.task.ResultSubject;

/**
 * A hand-fed source under the name the balance flow uses: each next() goes to the results made
 * from it with AsyncExecutor.create(emitter).
 */
public abstract class AsyncEmitter<T> extends ResultSubject<T> {
}
