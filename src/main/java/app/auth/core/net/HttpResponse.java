package app.auth.core.net;

import okhttp3.Call;

/**
 * A request under way: it can be cancelled (its callback is then not told).
 */
public class HttpResponse {

    private final Call call;

    public HttpResponse(Call call) {
        this.call = call;
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    public boolean isCanceled() {
        return call != null && call.isCanceled();
    }
}
