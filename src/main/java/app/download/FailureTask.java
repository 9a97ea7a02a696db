/*
 * Runnable posted by DownloadCallback.onFailure that reports a transport IOException to the
 * callback's listener as NETWORK_DOWNLOAD_EXCEPTION, with the exception's stack trace appended to
 * the message.
 */
package app.download;

import com.alimm.tanx.core.net.okhttp.callback.OnDownloadListener;
import com.alimm.tanx.core.ut.UtErrorCode;
import com.alimm.tanx.core.utils.LogUtils;

import java.io.IOException;

public final class FailureTask implements Runnable {

    public final DownloadCallback owner;
    public final IOException exception;

    public FailureTask(DownloadCallback downloadCallback, IOException iOException) {
        this.owner = downloadCallback;
        this.exception = iOException;
    }

    @Override
    public final void run() {
        // The listener is read from the owning callback only when the task runs.
        OnDownloadListener listener = this.owner.listener;
        UtErrorCode code = UtErrorCode.NETWORK_DOWNLOAD_EXCEPTION;
        listener.onDownloadFailed(code.getIntCode(), code.getMsg() + ": 下载失败监听回调 :" + LogUtils.getStackTraceMessage(this.exception));
    }
}
