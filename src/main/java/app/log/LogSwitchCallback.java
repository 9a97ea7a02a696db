/*
 * Handles the switch request result: an error, or an upload flag that is missing, null or false,
 * schedules another request, while a true flag installs the bean and starts uploadLog.
 */
package app.log;

import com.alimm.tanx.core.ad.bean.LogSwitchBean;
import com.alimm.tanx.core.net.callback.NetWorkCallBack;

public final class LogSwitchCallback implements NetWorkCallBack {
    public final LogSwitchRequestTask requestTask;

    public LogSwitchCallback(LogSwitchRequestTask requestTask) {
        this.requestTask = requestTask;
    }

    @Override
    public final void succ(Object param) {
        LogSwitchBean bean = (LogSwitchBean) param;
        if (bean == null || bean.logUploadSwitch == null || !bean.logUploadSwitch) {
            // uploading stays true during the retry, so writes do not schedule a second request.
            requestTask.manager.scheduleLogSwitchRequest();
            return;
        }

        // Installed before uploadLog, which clears this bean's write flag.
        requestTask.manager.switchBean = bean;

        // 上传日志操作
        requestTask.manager.uploadLog();

        // 允许下一轮请求开始
        requestTask.manager.uploading = false;
    }

    @Override
    public final void error(int errorCode, String method, String errorMsg) {
        String msg = "loopItem error：" + errorMsg;
        requestTask.manager.scheduleLogSwitchRequest();
    }
}
