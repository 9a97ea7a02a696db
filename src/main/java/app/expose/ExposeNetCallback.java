/*
 * Adapts a network callback to a BaseRequestCallback listener: each result is logged under the
 * ExposeManager tag and then forwarded to the listener, if one was given.
 */
package app.expose;

import com.alibaba.fastjson.JSON;
import com.alimm.tanx.core.net.callback.NetWorkCallBack;
import com.alimm.tanx.core.utils.LogUtils;

import app.monitor.request.BaseRequestCallback;

public final class ExposeNetCallback implements NetWorkCallBack {
    public final BaseRequestCallback listener;

    public ExposeNetCallback(BaseRequestCallback baseRequestCallback) {
        this.listener = baseRequestCallback;
    }

    /**
     * Logs and forwards the third argument as the failure message together with the code; the
     * second argument is not used.
     */
    @Override // com.alimm.tanx.core.net.callback.NetWorkCallBack
    public final void error(int i, String str, String str2) {
        LogUtils.d("ExposeManager", str2);
        BaseRequestCallback baseRequestCallback = this.listener;
        if (baseRequestCallback != null) {
            baseRequestCallback.notifyFailure(i, str2);
        }
    }

    /**
     * Logs the response serialized as JSON before signalling success; the listener receives no
     * payload.
     */
    @Override // com.alimm.tanx.core.net.callback.NetWorkCallBack
    public final void succ(Object obj) {
        LogUtils.d("ExposeManager", JSON.toJSONString(obj));
        BaseRequestCallback baseRequestCallback = this.listener;
        if (baseRequestCallback != null) {
            baseRequestCallback.notifySuccess();
        }
    }
}
