// Stand-in for the Sigmob (WindAd) ad SDK: answers a start
package com.sigmob.windad;

public interface OnStartListener {
    void onStartSuccess();

    void onStartFail(String error);
}
