// Stand-in for the HeyTap (OPPO) mobile ad SDK: what a splash reports
package com.heytap.msp.mobad.api.listener;

public interface IHotSplashListener {
    void onAdReady();

    void onAdFailed(int code, String msg);

    void onAdShow(String extra);

    void onAdClick();

    void onAdDismissed();
}
