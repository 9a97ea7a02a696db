package app.exposure;

import app.log3.AdLog;

/**
 * 曝光成功
 */
public final class TanxExposer {

    /**
     * Must not loop back to an earlier link, or the recursive calls overflow the stack.
     */
    public TanxExposer next;

    /**
     * 记录曝光成功点，并传给下一个
     */
    public final void reportSuccess(String type) {
        AdLog.logDebugParts("KeyMonitor", "TanxExposer", "EXPOSER_SUCCESS_POINT", type);
        // The field is read once, so the null check and the call use the same link.
        TanxExposer next = this.next;
        if (next != null) {
            next.reportSuccess(type);
        }
    }

    /**
     * Same chain walk as reportSuccess, but logs the three event fields instead.
     */
    public final void reportExposure(String event, String ruleName, String eventType) {
        AdLog.logDebugParts("TanxExposer", "EXPOSER_SUCCESS_POINT", event, ruleName, eventType);
        TanxExposer next = this.next;
        if (next != null) {
            next.reportExposure(event, ruleName, eventType);
        }
    }
}
