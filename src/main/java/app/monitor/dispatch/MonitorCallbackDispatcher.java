/*
 * Relays monitor outcomes to a user callback on a looper thread. It implements MonitorCallback
 * itself, and each event becomes a small task posted to one Handler that is created lazily. Events
 * posted through that handler run in posting order. Each task rereads the callback field when it
 * runs. The handler's looper is fixed when the first event arrives, so a later change to the
 * callback's looper has no effect.
 */
package app.monitor.dispatch;

import android.os.Handler;
import android.os.Looper;

import app.monitor.config.AdMonitorExtraParams;

import com.tanx.exposer.achieve.AdMonitorType;

public final class MonitorCallbackDispatcher implements MonitorCallback {

    /**
     * May be null; while null, every event is discarded before a handler is created.
     */
    public MonitorCallback callback;
    public Handler handler;

    @Override
    public final Looper getLooper() {
        // Falls back to the current thread's looper, or to the main looper on a thread without one.
        if (callback == null || callback.getLooper() == null) {
            Looper looper = Looper.myLooper();
            return looper != null ? looper : Looper.getMainLooper();
        } else {
            return callback.getLooper();
        }
    }

    @Override
    public final void onSuccess(AdMonitorType type, String url, AdMonitorExtraParams params) {
        // Returns without creating a handler or posting anything when no callback is set.
        if (callback == null) {
            return;
        }

        Handler handler;
        // The lock ensures that concurrent first events share one Handler. Its looper is chosen
        // then. For example, if the callback returns a null looper and the first event arrives on
        // the "tanx_exposer_sdk" thread, that thread's looper is bound for good.
        synchronized (this) {
            if (this.handler == null) {
                this.handler = new Handler(getLooper());
            }
            handler = this.handler;
        }
        // Posting instead of calling the callback directly moves delivery off the network or
        // background thread onto the chosen looper.
        handler.post(new SuccessDispatchTask(this, url, type, params));
    }

    @Override
    public final void onFailure(int statusCode, String domain, String urlHash, AdMonitorType type, AdMonitorExtraParams params) {
        if (callback == null) {
            return;
        }

        Handler handler;
        synchronized (this) {
            if (this.handler == null) {
                this.handler = new Handler(getLooper());
            }
            handler = this.handler;
        }
        // Uses the same shared handler as onSuccess, so failures and successes stay in the order
        // they were posted.
        handler.post(new FailureDispatchTask(this, statusCode, domain, urlHash, type, params));
    }

    @Override
    public final void onRetry(int statusCode, String domain, String urlHash, AdMonitorType type, AdMonitorExtraParams params) {
        if (callback == null) {
            return;
        }

        Handler handler;
        synchronized (this) {
            if (this.handler == null) {
                this.handler = new Handler(getLooper());
            }
            handler = this.handler;
        }
        // Retries also go through the shared handler.
        handler.post(new RetryDispatchTask(this, statusCode, domain, urlHash, type, params));
    }
}
