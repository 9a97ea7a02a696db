package com.evveza.common;

/**
 * The server's answer envelope with typed data: a code (0 is success), a message and the data.
 */
public class BaseEntity<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
