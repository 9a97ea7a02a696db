package app.ad.reward;

import java.util.List;

/**
 * 激励视频广告加载监听器
 */
public interface RewardLoadListener {
	//广告加载失败时调用
	void onError(int errorCode, String message);
	// 广告加载成功时调用
	void onAdLoaded(List<RewardAd> ads);
	/**
	 * 广告项接收
	 */
	void onAdsReceived(List<RewardAd> ads);

	// The loaded ads under the names some sources call.

	default void onLoaded(List<RewardAd> ads) {
		onAdLoaded(ads);
	}

	default void onSuccess(List<RewardAd> ads) {
		onAdLoaded(ads);
	}

	default void onAdsLoaded(List<RewardAd> ads) {
		onAdLoaded(ads);
	}

	default void onRewardAdsLoaded(List<RewardAd> ads) {
		onAdLoaded(ads);
	}
}
