// Stand-in for the Tanx (Alimama) ad SDK: the answer of an SDK request
package com.alimm.tanx.core.net.callback;

public interface NetWorkCallBack {
    void succ(Object result);

    void error(int code, String method, String msg);
}
