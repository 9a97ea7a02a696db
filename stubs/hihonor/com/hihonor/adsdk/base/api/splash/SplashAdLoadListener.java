// Stand-in for the Honor (hihonor) ad SDK: what a splash load reports
package com.hihonor.adsdk.base.api.splash;

public interface SplashAdLoadListener {
    void onLoadSuccess(SplashExpressAd ad);

    void onFailed(String errorCode, String errorMessage);
}
