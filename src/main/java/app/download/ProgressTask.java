/*
 * Runnable that reports upload progress as the fraction bytesDone / totalBytes to the listener's
 * ResultCall when one is set, and logs the same fraction.
 */
package app.download;

import com.alimm.tanx.core.net.okhttp.callback.ResultCall;
import com.alimm.tanx.core.utils.LogUtils;

public final class ProgressTask implements Runnable {

    public final RequestProgressListener listener;
    public final long bytesDone;
    public final long totalBytes;

    public ProgressTask(RequestProgressListener progressListener, long bytesDone, long totalBytes) {
        this.listener = progressListener;
        this.bytesDone = bytesDone;
        this.totalBytes = totalBytes;
    }

    @Override
    public final void run() {
        ResultCall callback = this.listener.callback;
        if (callback != null) {
            // This is float division, so 250 of 1000 gives 0.25, and a total of 0 gives NaN or
            // Infinity instead of throwing.
            callback.inProgress(((float) this.bytesDone) / ((float) this.totalBytes));
        }
        LogUtils.i("OkHttp ", "请求进度 ==> " + (((float) this.bytesDone) / ((float) this.totalBytes)));
    }
}
