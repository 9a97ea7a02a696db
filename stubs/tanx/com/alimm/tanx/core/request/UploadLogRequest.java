// Stand-in for the Tanx (Alimama) ad SDK: a log upload: there is no log server, so the file is taken as accepted
package com.alimm.tanx.core.request;

import com.alimm.tanx.core.log.LogResultBean;
import com.alimm.tanx.core.log.UploadLogRequestBean;
import com.alimm.tanx.core.net.callback.NetWorkCallBack;
import com.alimm.tanx.core.ut.core.thread.FileThreadPool;

public class UploadLogRequest {
    public void request(UploadLogRequestBean bean, NetWorkCallBack callBack) {
        if (bean == null || bean.logFile == null || !bean.logFile.exists()) {
            FileThreadPool.post(() -> callBack.error(-1, "uploadLog", "no log file"));
            return;
        }
        LogResultBean result = new LogResultBean();
        result.accepted = true;
        FileThreadPool.post(() -> callBack.succ(result));
    }
}
