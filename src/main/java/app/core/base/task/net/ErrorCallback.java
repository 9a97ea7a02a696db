package app.core.base.task.net;

import com.lrz.coroutine.flow.net.RequestException;

/**
 * Told when an AsyncResult fails; non-request failures arrive wrapped with code -1.
 */
public interface ErrorCallback {

    void onError(RequestException e);
}
