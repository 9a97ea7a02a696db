/*
 * Runnable that calls the listener's onStart when run; sendRequest posts it to the main looper.
 */
package app.auth.http;

public class StartCallbackRunnable implements Runnable{

    public final RequestSender owner;
    public final RequestListener listener;

    public StartCallbackRunnable(RequestSender requestSender, RequestListener listener) {
        this.owner = requestSender;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onStart();
    }
}
