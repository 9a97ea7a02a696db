package app.ad.interstitial;

import ad.response.AdEventListener;

/**
 * 插屏广告事件监听器
 */
public interface InterstitialAdListener extends AdEventListener {
    //关闭时回调
    void onAdClose();
}
