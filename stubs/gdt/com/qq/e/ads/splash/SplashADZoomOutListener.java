// Stand-in for the Tencent GDT (Youlianghui) ad SDK: what a splash reports, zoom-out included
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADZoomOutListener {
    void onADDismissed();

    void onNoAD(AdError error);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADExposure();

    void onADLoaded(long expireTimestamp);

    boolean isSupportZoomOut();

    void onZoomOut();

    void onZoomOutPlayFinish();
}
