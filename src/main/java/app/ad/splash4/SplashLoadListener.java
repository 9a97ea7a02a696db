package app.ad.splash4;

/**
 * 开屏广告加载监听器
 */
public interface SplashLoadListener {
	//广告加载失败时调用
	void onError(int errorCode, String message);
	// 广告加载成功时调用
	void onAdLoaded(SplashAd2 ad);
}
