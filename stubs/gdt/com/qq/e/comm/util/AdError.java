// Stand-in for the Tencent GDT (Youlianghui) ad SDK: a load or show error
package com.qq.e.comm.util;

public class AdError {
    public static final int NO_POS_ID = 4001;
    public static final int NOT_READY = 4014;
    public static final int NO_ACTIVITY = 4015;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
