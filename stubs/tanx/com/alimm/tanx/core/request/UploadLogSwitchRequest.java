// Stand-in for the Tanx (Alimama) ad SDK: the log-switch request: there is no log server, so it answers that upload is off
package com.alimm.tanx.core.request;

import com.alimm.tanx.core.ad.bean.LogSwitchBean;
import com.alimm.tanx.core.ad.bean.RequestUploadLogSwitchBean;
import com.alimm.tanx.core.net.callback.NetWorkCallBack;
import com.alimm.tanx.core.ut.core.thread.FileThreadPool;

public class UploadLogSwitchRequest {
    public void request(RequestUploadLogSwitchBean bean, NetWorkCallBack callBack) {
        LogSwitchBean answer = new LogSwitchBean();
        answer.logUploadSwitch = false;
        FileThreadPool.post(() -> callBack.succ(answer));
    }
}
