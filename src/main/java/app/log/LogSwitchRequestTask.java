/*
 * Sends the upload log switch request with a default request bean and binds a LogSwitchCallback to
 * this task, so the result reaches its LogManager.
 */
package app.log;

import com.alimm.tanx.core.ad.bean.RequestUploadLogSwitchBean;
import com.alimm.tanx.core.request.UploadLogSwitchRequest;

/**
 * LogSwitchRequestTask类是一个任务类，用于管理日志开关请求任务。
 * 它的主要功能是在运行时发起日志开关请求。
 */
public final class LogSwitchRequestTask implements Runnable {

    /**
     * The manager whose switch bean and uploading flag the callback updates.
     */
    public final LogManager manager;

    public LogSwitchRequestTask(LogManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        UploadLogSwitchRequest loopItem = new UploadLogSwitchRequest();
        // 构建请求参数
        RequestUploadLogSwitchBean bean = new RequestUploadLogSwitchBean();

        // 开启请求
        loopItem.request(bean, new LogSwitchCallback(this));
    }
}
