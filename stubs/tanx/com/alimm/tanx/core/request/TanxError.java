// Stand-in for the Tanx (Alimama) ad SDK: a load or show error
package com.alimm.tanx.core.request;

public class TanxError {
    public static final int ERROR_PID_EMPTY = 1001;
    public static final int ERROR_SHOW = 1002;

    private final int code;
    private final String message;

    public TanxError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
