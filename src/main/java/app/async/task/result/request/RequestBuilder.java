package app.async.task.result.request;

import app.core.base.task.net.AdReporter;

/**
 * The same request description as AdReporter, under the name the benefit requests use.
 */
public abstract class RequestBuilder<T> extends AdReporter<T> {
}
