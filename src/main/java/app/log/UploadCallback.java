/*
 * Handles the result of uploading one log file: success posts deletion of that file, and an error
 * does nothing, so the file stays and a later UploadTask run lists it again.
 */
package app.log;

import com.alimm.tanx.core.log.LogResultBean;
import com.alimm.tanx.core.log.UploadLogRequestBean;
import com.alimm.tanx.core.net.callback.NetWorkCallBack;
import com.alimm.tanx.core.ut.core.thread.FileThreadPool;

public final class UploadCallback implements NetWorkCallBack {

    public final UploadTask uploadTask;
    /**
     * Holds the file that was sent, so a success deletes exactly that file.
     */
    public final UploadLogRequestBean bean;

    public UploadCallback(UploadTask uploadTask, UploadLogRequestBean bean) {
        this.uploadTask = uploadTask;
        this.bean = bean;
    }

    @Override
    public final void succ(Object data) {
        LogResultBean response = (LogResultBean) data;

        // 在 FileThreadPool 中删除已上传的日志文件
        FileThreadPool.post(new DeleteFileTask(this.bean.logFile));

        if (response != null) {
            response.toString();
        }
    }

    @Override
    public final void error(int errorCode, String method, String errorMsg) {
    }
}
