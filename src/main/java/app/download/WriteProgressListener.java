/*
 * Forwards FileUtil's write callbacks to the DownloadCallback's task: write errors and progress
 * values both go through postResult to the callback's listener.
 */
package app.download;

import com.alimm.tanx.core.utils.FileUtil;

public final class WriteProgressListener implements FileUtil.WriteProgress {

    public final DownloadCallback owner;

    public WriteProgressListener(DownloadCallback callback) {
        this.owner = callback;
    }

    @Override
    public final void error(Exception exc) {
        DownloadCallback downloadCallback = this.owner;
        downloadCallback.owner.postResult(-1, -1, downloadCallback.listener, null, exc);
    }

    @Override
    public final void writeProgress(int progress) {
        DownloadCallback downloadCallback = this.owner;
        // Progress goes in the code slot with a total of -1, so only onDownloading fires.
        downloadCallback.owner.postResult(progress, -1, downloadCallback.listener, null, null);
    }
}
