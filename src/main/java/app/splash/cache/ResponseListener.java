package app.splash.cache;

import app.ad.splash.SplashAdView;

/**
 * 广告加载完成的回调
 */
public interface ResponseListener {
    /**
     * 当广告加载成功时调用。
     * @param splashAdView 开屏广告视图
     */
    void onResponse(SplashAdView splashAdView);
}
