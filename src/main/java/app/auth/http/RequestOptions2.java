/*
 * Request options preloaded from DefaultParams.create(); handle ignores its argument.
 */
package app.auth.http;

import app.auth.core.net.RequestBase;

public class RequestOptions2 extends RequestBase {

    public RequestOptions2() {
        this.init(DefaultParams.create());
    }

    @Override
    public void handle(String s) {

    }

}
