/*
 * Lists the store's upload directory and sends one UploadLogRequest per entry, each with its own
 * bean and callback. Requests go out back to back without waiting, and each file is removed only
 * by its own callback on success.
 */
package app.log;

import com.alimm.tanx.core.log.UploadLogRequestBean;
import com.alimm.tanx.core.request.UploadLogRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class UploadTask implements Runnable {

    public final LogStore logStore;

    public UploadTask(LogStore logStore) {
        this.logStore = logStore;
    }

    @Override
    public final void run() {
        File uploadDir = this.logStore.uploadDir;
        List<File> files;
        // A null directory or a null listing yields no files, and the task returns early.
        if (uploadDir == null) {
            files = null;
        } else {
            File[] array = uploadDir.listFiles();
            ArrayList<File> list = new ArrayList<>();
            if (array != null && array.length > 0) {
                for (int i = 0; i < array.length; i++) {
                    list.add(array[i]);
                }
            }
            files = list;
        }

        if (files == null || files.size() <= 0) {
            return;
        }
        int fileSize = files.size();
        // Three entries give three requests and three callbacks; listFiles also returns
        // subdirectories, and they are sent the same way as files.
        for (int i = 0; i < fileSize; i++) {
            UploadLogRequest request = new UploadLogRequest();
            UploadLogRequestBean bean = new UploadLogRequestBean();
            bean.logFile = files.get(i);
            request.request(bean, new UploadCallback(this, bean));
        }
    }
}
