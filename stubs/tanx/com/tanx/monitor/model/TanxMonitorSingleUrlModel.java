// Stand-in for the Tanx ad monitor library: one monitor url and its outcome
package com.tanx.monitor.model;

public class TanxMonitorSingleUrlModel {
    private final TanxMonitorType monitorType;
    private final String originUrl;
    private final String parent;
    private final String utArgs;
    private Integer errorCode;
    private String errorMsg;

    public TanxMonitorSingleUrlModel(TanxMonitorType monitorType, String originUrl, String parent, String utArgs) {
        this.monitorType = monitorType;
        this.originUrl = originUrl;
        this.parent = parent;
        this.utArgs = utArgs;
    }

    public TanxMonitorType getMonitorType() {
        return monitorType;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    /** The id of the group of urls this one belongs to; null when alone. */
    public String getParent() {
        return parent;
    }

    /** The tracking arguments, as JSON. */
    public String getUtArgs() {
        return utArgs;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setError(Integer errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "TanxMonitorSingleUrlModel{" + monitorType + ", " + originUrl + ", parent=" + parent + ", error=" + errorCode + " " + errorMsg + "}";
    }
}
