/*
 * Handles the outcome of monitor URL commits for a caller's ExposeCallback. On success or failure
 * it notifies that callback only when the model has a parent that is not yet in
 * ExposeRecorder.sentParents, and then records the model via ExposeRecorder.record. The monitoring
 * statistic is sent to TanxExposerUt in every case.
 */
package app.expose;

import com.alimm.tanx.core.ad.event.track.expose.ExposeCallback;
import com.alimm.tanx.core.ut.impl.TanxExposerUt;
import com.alimm.tanx.core.utils.LogUtils;
import com.tanx.exposer.achieve.AdMonitorType;
import com.tanx.monitor.callback.ITanxCommitStatus;
import com.tanx.monitor.model.TanxMonitorSingleUrlModel;
import com.tanx.monitor.model.TanxMonitorType;

import java.lang.ref.WeakReference;

/**
 * 和上报相关的回调
 */
public final class StaticCommitCallback implements ITanxCommitStatus {

    /**
     * Held weakly so this commit callback does not keep the caller's ExposeCallback alive; get()
     * may return null at any time.
     */
    public final WeakReference<ExposeCallback> callbackRef;

    public StaticCommitCallback(ExposeCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    public final void fail(TanxMonitorSingleUrlModel tanxMonitorSingleUrlModel) {
        LogUtils.d("ExposeManager", "StaticCommitCallback fail:url=" + tanxMonitorSingleUrlModel.getOriginUrl() + ";" + "exposeParams=" + tanxMonitorSingleUrlModel.toString());
        boolean shouldInvokeCallback;
        // A model without a parent never reaches the caller's callback; otherwise the callback
        // fires only if the parent is absent from sentParents.
        if (tanxMonitorSingleUrlModel.getParent() != null) {
            shouldInvokeCallback = !ExposeRecorder.sentParents.contains(tanxMonitorSingleUrlModel.getParent());
        } else {
            shouldInvokeCallback = false;
        }

        if (shouldInvokeCallback) {
            ExposeCallback exposeCallback = callbackRef.get();
            if (exposeCallback != null) {
                // A missing error code is passed on as -1.
                exposeCallback.onFail(tanxMonitorSingleUrlModel.getErrorCode() == null ? -1 : tanxMonitorSingleUrlModel.getErrorCode(), tanxMonitorSingleUrlModel.getErrorMsg(), tanxMonitorSingleUrlModel.getOriginUrl());
            }

            // Recorded even when the weak reference has already been cleared and no callback ran.
            ExposeRecorder.record(tanxMonitorSingleUrlModel);
        } else {
            LogUtils.d("ExposeManager", "StaticCommitCallback has invoke callback");
        }

        // The statistic is sent whether or not the callback fired; a missing error code is sent as
        // 0 here, not -1.
        int code = tanxMonitorSingleUrlModel.getErrorCode() != null ? tanxMonitorSingleUrlModel.getErrorCode() : 0;
        TanxExposerUt.sendMonitorFail(tanxMonitorSingleUrlModel.getMonitorType() == TanxMonitorType.Companion.getCLICK() ? AdMonitorType.CLICK : tanxMonitorSingleUrlModel.getMonitorType() == TanxMonitorType.Companion.getEXPOSE() ? AdMonitorType.EXPOSE : AdMonitorType.INTERACT, tanxMonitorSingleUrlModel.getOriginUrl(), code, tanxMonitorSingleUrlModel.getErrorMsg(), ExposeRecorder.parseUtArgs(tanxMonitorSingleUrlModel.getUtArgs()));
    }

    @Override
    public final void success(TanxMonitorSingleUrlModel tanxMonitorSingleUrlModel) {
        LogUtils.d("ExposeManager", "StaticCommitCallback success:url=" + tanxMonitorSingleUrlModel.getOriginUrl() + ";" + "exposeParams=" + tanxMonitorSingleUrlModel.toString());

        boolean shouldInvokeCallback;
        // Same parent guard as in fail, so success and failure share one sentParents check.
        if (tanxMonitorSingleUrlModel.getParent() != null) {
            shouldInvokeCallback = !ExposeRecorder.sentParents.contains(tanxMonitorSingleUrlModel.getParent());
        } else {
            shouldInvokeCallback = false;
        }

        if (shouldInvokeCallback) {
            ExposeCallback exposeCallback = callbackRef.get();
            if (exposeCallback != null) {
                // Success always reports code 0 to the caller.
                exposeCallback.onSucceed(0, tanxMonitorSingleUrlModel.getOriginUrl());
            }

            ExposeRecorder.record(tanxMonitorSingleUrlModel);
        } else {
            LogUtils.d("ExposeManager", "StaticCommitCallback has invoke callback");
        }

        // Click and expose map to their own types; every other monitor type is sent as INTERACT.
        TanxExposerUt.sendMonitorSuc(tanxMonitorSingleUrlModel.getMonitorType() == TanxMonitorType.Companion.getCLICK() ? AdMonitorType.CLICK : tanxMonitorSingleUrlModel.getMonitorType() == TanxMonitorType.Companion.getEXPOSE() ? AdMonitorType.EXPOSE : AdMonitorType.INTERACT, tanxMonitorSingleUrlModel.getOriginUrl(), ExposeRecorder.parseUtArgs(tanxMonitorSingleUrlModel.getUtArgs()));
    }
}
