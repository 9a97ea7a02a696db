package app.ad.splash4;

import ad.response.AdEventListener;

/**
 * 开屏广告事件监听器
 */
public interface SplashAdListener extends AdEventListener {
	/**关闭时回调*/
	void onAdClose();
}
