// Stand-in for the OPPO/OnePlus instant-app router SDK: receives the router's answer
package com.oplus.instant.router.callback;

import java.util.Map;

public abstract class Callback {
    public abstract void onResponse(Response response);

    /** An answer that came with the request's parameters; handed on as the plain answer. */
    public void onResponse(Map<String, Object> params, Response response) {
        onResponse(response);
    }
}
