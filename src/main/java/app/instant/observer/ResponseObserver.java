/*
 * Watches one content URI and reports its response. Every observer is built on a shared background
 * handler. When a change arrives for its own URI, it loads the response through InstantLoader,
 * passes it with the stored params to the callback, then unregisters itself. The caller must
 * register it with a content resolver, since it never registers itself.
 */
package app.instant.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.oplus.instant.router.callback.Callback;

import java.util.Map;

import app.instant.util.InstantLoader;

public class ResponseObserver extends ContentObserver {

    /**
     * Guards handler and handlerThread, which all observers share.
     */
    private static final Object lock = new Object();
    private static Handler handler;
    private static HandlerThread handlerThread;//thread on which observer callbacks are delivered

    private Context context;
    private Map<String, Object> params;
    private Callback callback;
    private Uri uri;

    public ResponseObserver(Context context, Map<String, Object> params, Callback callback, Uri uri) {
        super(obtainHandler());
        this.context = context;
        this.params = params;
        this.callback = callback;
        this.uri = uri;
    }

    /**
     * Lazily starts one thread for all observers and restarts it if it has died, so later
     * observers still get a live looper; the lock stops two callers from starting two threads.
     */
    public static Handler obtainHandler() {
        synchronized (lock) {
            if (handlerThread == null || !handlerThread.isAlive()) {
                handlerThread = new HandlerThread("instant_callback");
                handlerThread.start();
                Looper instantLooper = handlerThread.getLooper();
                if (instantLooper != null) {
                    handler = new Handler(instantLooper);
                } else {
                    //no looper available, fall back to the calling thread's looper
                    handler = new Handler();
                }
            }
            return handler;
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        // A change that comes without a URI is turned into the URI-specific call using the watched
        // URI; with no URI to match, the observer just removes itself.
        if (uri != null) {
            onChange(selfChange, uri);
        } else if (context != null) {
            context.getContentResolver().unregisterContentObserver(this);
        }
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // Changes to any other URI are ignored and the registration stays.
        if (this.uri != null && (this.uri.equals(uri))) {
            if (context != null) {
                if (callback != null) {
                    callback.onResponse(params, InstantLoader.loadResponse(context, uri));
                }
                context.getContentResolver().unregisterContentObserver(this);//uri变化后，不再观察
            }
        }
    }
}
