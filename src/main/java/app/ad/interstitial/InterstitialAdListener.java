package app.ad.interstitial;

import app.sdk.api.core.ad.base.render.AdEventListener;

/**
 * 插屏广告事件监听器
 */
public interface InterstitialAdListener extends AdEventListener {
    //关闭时回调
    void onAdClose();
}
