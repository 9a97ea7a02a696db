/*
 * OkHttp callback for a DownloadTask that reports to an OnDownloadListener by posting through the
 * task instead of calling the listener on the network thread. Transport failures go to the task's
 * main handler as a FailureTask. A response is written to the task's file, and its total, write
 * progress, success and errors are each sent through the task's postResult.
 */
package app.download;

import com.alimm.tanx.core.net.okhttp.callback.OnDownloadListener;
import com.alimm.tanx.core.utils.FileUtil;
import com.alimm.tanx.core.utils.LogUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DownloadCallback implements Callback {

    public final DownloadTask owner;
    public final OnDownloadListener listener;

    public DownloadCallback(DownloadTask downloadTask, OnDownloadListener onDownloadListener) {
        this.owner = downloadTask;
        this.listener = onDownloadListener;
    }

    @Override
    public final void onFailure(Call call, IOException iOException) {
        this.owner.mainHandler.post(new FailureTask(this, iOException));
    }

    @Override
    public final void onResponse(Call call, Response response) {
        try {
            DownloadTask downloadTask = this.owner;
            File andCreateFile = FileUtil.getAndCreateFile(downloadTask.dirPath, downloadTask.fileName);
            Long contentLength = response.body().contentLength();
            // If the bytes already downloaded equal this response's length, the file counts as
            // complete and success is reported without writing; for example, 500 stored and 500
            // reported.
            if (this.owner.downloadedBytes == contentLength.longValue()) {
                this.owner.postResult(-1, -1, this.listener, andCreateFile, null);
                return;
            }
            // When resuming, the response only carries the remaining bytes.
            long total = this.owner.resumeSupported ? contentLength.longValue() + this.owner.downloadedBytes : contentLength.longValue();
            this.owner.postResult(-1, total, this.listener, null, null);
            if (response.body() != null) {
                ResponseBody body = response.body();
                DownloadTask downloadTask2 = this.owner;
                FileUtil.writeFile(body, andCreateFile, downloadTask2.downloadedBytes, downloadTask2.resumeSupported, new WriteProgressListener(this));
            }
            this.owner.postResult(-1, -1, this.listener, andCreateFile, null);
        } catch (Exception e) {
            LogUtils.e("OkDownloadBuilder", e);
            this.owner.postResult(-1, -1, this.listener, null, e);
        }
    }
}
