/*
 * Runnable that delivers one download outcome to an OnDownloadListener, where -1 marks a numeric
 * field as unused and null marks an unused object field. Several callbacks can fire from one
 * instance, in the order progress, success, total, failure.
 */
package app.download;

import com.alimm.tanx.core.net.okhttp.callback.OnDownloadListener;
import com.alimm.tanx.core.ut.UtErrorCode;
import com.alimm.tanx.core.utils.LogUtils;

import java.io.File;

public final class DownloadResultTask implements Runnable {

    public final int code;
    public final OnDownloadListener listener;
    public final File file;
    public final long totalLength;
    public final Exception exception;

    public DownloadResultTask(int code, long totalLength, OnDownloadListener onDownloadListener, File file, Exception exc) {
        this.code = code;
        this.listener = onDownloadListener;
        this.file = file;
        this.totalLength = totalLength;
        this.exception = exc;
    }

    @Override
    public final void run() {
        if (this.code > -1) {
            this.listener.onDownloading(this.code);
        }
        if (this.file != null) {
            this.listener.onDownloadSuccess(this.file);
        }
        // A total of 0 is still reported; only negative values are skipped.
        if (this.totalLength > -1) {
            this.listener.onDownLoadTotal(this.totalLength);
        }
        if (this.exception != null) {
            // The failure text joins the error code's message with the exception's stack trace.
            this.listener.onDownloadFailed(UtErrorCode.NETWORK_DOWNLOAD_EXCEPTION.getIntCode(), UtErrorCode.NETWORK_DOWNLOAD_EXCEPTION.getMsg() + ": callBack e不为空:" + LogUtils.getStackTraceMessage(this.exception));
        }
    }
}
