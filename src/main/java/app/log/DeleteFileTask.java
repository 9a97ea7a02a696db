/*
 * Deletes one uploaded log file when run; UploadCallback posts it to FileThreadPool after a
 * successful upload.
 */
package app.log;

import com.alimm.tanx.core.utils.FileUtils;

import java.io.File;

public final class DeleteFileTask implements Runnable {

    public final File file;

    public DeleteFileTask(File file) {
        this.file = file;
    }

    @Override
    public final void run() {
        FileUtils.deleteFile(this.file);
    }
}
