// Stand-in for the Tanx (Alimama) ad SDK: error codes of the SDK's reports
package com.alimm.tanx.core.ut;

public enum UtErrorCode {
    NETWORK_DOWNLOAD_EXCEPTION(100001, "download failed"),
    NETWORK_HTTP_CODE_EXCEPTION(100002, "http code error");

    private final int code;
    private final String msg;

    UtErrorCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getIntCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
