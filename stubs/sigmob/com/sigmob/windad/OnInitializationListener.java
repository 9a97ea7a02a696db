// Stand-in for the Sigmob (WindAd) ad SDK: answers an init
package com.sigmob.windad;

public interface OnInitializationListener {
    void onInitializationSuccess();

    void onInitializationFail(String error);
}
