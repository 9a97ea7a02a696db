package lib.core.task.result;

import app.async.task.result.AsyncResult;

/**
 * A unit of work that produces one value; AsyncExecutor runs it on a dispatcher and hands the
 * value to an AsyncResult.
 */
public abstract class AsyncTask2<T> {

    public abstract T submit();
}
