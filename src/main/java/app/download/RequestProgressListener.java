/*
 * Receives request-body progress counts and posts each one as a ProgressTask on the owning
 * CallbackDispatcher's handler, so the ResultCall sees progress on that handler's thread rather
 * than the writing thread.
 */
package app.download;

import com.alimm.tanx.core.net.okhttp.callback.ResultCall;
import com.alimm.tanx.core.net.okhttp.request.MyRequestBody$Listener;
import com.alimm.tanx.core.net.okhttp.tanxc_for;

public final class RequestProgressListener implements MyRequestBody$Listener {

    public final CallbackDispatcher owner;
    public final ResultCall callback;

    public RequestProgressListener(CallbackDispatcher callbackDispatcher, tanxc_for webView) {
        this.owner = callbackDispatcher;
        this.callback = webView;
    }

    @Override
    public final void onRequestProgress(long bytesDone, long totalBytes) {
        this.owner.handler.post(new ProgressTask(this, bytesDone, totalBytes));
    }
}
