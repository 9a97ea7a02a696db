// Stand-in for the OPPO/OnePlus instant-app router SDK: the answer of the instant-app router
package com.oplus.instant.router.callback;

public class Response {
    private final int code;
    private final String msg;

    public Response(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /** 1: success. */
    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "Response{code=" + code + ", msg=" + msg + "}";
    }
}
