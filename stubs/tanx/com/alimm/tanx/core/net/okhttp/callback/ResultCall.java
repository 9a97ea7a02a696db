// Stand-in for the Tanx (Alimama) ad SDK: what an HTTP request reports
package com.alimm.tanx.core.net.okhttp.callback;

public interface ResultCall {
    void onBefore();

    void onAfter();

    void inProgress(float progress);

    void onSuccess(String response);

    void onError(int code, String msg);
}
