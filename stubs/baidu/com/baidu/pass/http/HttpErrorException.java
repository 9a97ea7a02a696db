// Stand-in for the Baidu pass (account) HTTP library: an HTTP error status
package com.baidu.pass.http;

public class HttpErrorException extends Exception {
    /** The HTTP status code. */
    public final int a;

    public HttpErrorException(int statusCode, String message) {
        super(message);
        this.a = statusCode;
    }
}
