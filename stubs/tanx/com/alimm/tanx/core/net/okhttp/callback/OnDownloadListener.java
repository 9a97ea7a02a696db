// Stand-in for the Tanx (Alimama) ad SDK: what a download reports
package com.alimm.tanx.core.net.okhttp.callback;

import java.io.File;

public interface OnDownloadListener {
    void onDownloading(int progress);

    void onDownloadSuccess(File file);

    void onDownLoadTotal(long total);

    void onDownloadFailed(int code, String msg);
}
