/*
 * Reports the outcome of each single-URL monitor commit to TanxExposerUt. The model's monitor type
 * is mapped onto AdMonitorType, and its UT arguments are parsed through ExposeRecorder.parseUtArgs
 * before sending.
 */
package app.expose;

import com.alimm.tanx.core.ut.impl.TanxExposerUt;
import com.tanx.exposer.achieve.AdMonitorType;
import com.tanx.monitor.callback.ITanxCommitStatus;
import com.tanx.monitor.model.TanxMonitorSingleUrlModel;
import com.tanx.monitor.model.TanxMonitorType;

public final class MonitorStatusReporter implements ITanxCommitStatus {
    @Override // com.tanx.monitor.callback.ITanxCommitStatus
    public void success(TanxMonitorSingleUrlModel singleUrlModel) {
        // Click and expose map to their own types; any other monitor type is sent as INTERACT.
        TanxExposerUt.sendMonitorSuc(singleUrlModel.getMonitorType() == TanxMonitorType.Companion.getCLICK() ? AdMonitorType.CLICK : singleUrlModel.getMonitorType() == TanxMonitorType.Companion.getEXPOSE() ? AdMonitorType.EXPOSE : AdMonitorType.INTERACT, singleUrlModel.getOriginUrl(), ExposeRecorder.parseUtArgs(singleUrlModel.getUtArgs()));
    }

    @Override // com.tanx.monitor.callback.ITanxCommitStatus
    public void fail(TanxMonitorSingleUrlModel singleUrlModel) {
        // A missing error code is reported as 0, whereas StaticCommitCallback passes -1 to its
        // caller's callback in the same case.
        int i = singleUrlModel.getErrorCode() == null ? 0 : singleUrlModel.getErrorCode().intValue();
        TanxExposerUt.sendMonitorFail(singleUrlModel.getMonitorType() == TanxMonitorType.Companion.getCLICK() ? AdMonitorType.CLICK : singleUrlModel.getMonitorType() == TanxMonitorType.Companion.getEXPOSE() ? AdMonitorType.EXPOSE : AdMonitorType.INTERACT, singleUrlModel.getOriginUrl(), i, singleUrlModel.getErrorMsg(), ExposeRecorder.parseUtArgs(singleUrlModel.getUtArgs()));
    }
}
