// Stand-in for the Domob ad SDK: what a splash load and render report
package com.domob.sdk.platform.interfaces.ad;

public interface DMSplashAdListener {
    void onLoadSuccess(DMTemplateAd ad);

    void onLoadFail(int code, String message);

    void onRenderSuccess(DMTemplateAd ad);

    void onRenderFail(int code, String message);
}
