package app.ad.interstitial;

import java.util.List;

/**
 * 插屏广告加载监听器
 */
public interface InterstitialLoadListener {
	//广告加载失败时调用
	void onError(int errorCode, String message);
	// 广告加载成功时调用
	void onAdLoaded(List<InterstitialAd> ads);

	// The loaded ads under the names some sources call.

	default void onLoaded(List<InterstitialAd> ads) {
		onAdLoaded(ads);
	}

	default void onSuccess(List<InterstitialAd> ads) {
		onAdLoaded(ads);
	}

	default void onAdsLoaded(List<InterstitialAd> ads) {
		onAdLoaded(ads);
	}
}
