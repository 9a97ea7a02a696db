/*
 * Logs the outcome of an interaction upload under the "InteractionUpload" tag: the response body
 * on error, and an empty message on success.
 */
package app.monitor.interaction;

import com.alimm.tanx.core.net.callback.NetWorkCallBack;
import com.alimm.tanx.core.utils.LogUtils;

/**
 * 交互上报的回调
 */
public final class InteractionUploadCallback implements NetWorkCallBack {
    @Override
    public final void error(int code, String msg, String response) {
        LogUtils.d("InteractionUpload", response);
    }

    @Override
    public final void succ(Object result) {
        LogUtils.d("InteractionUpload", "");
    }
}
