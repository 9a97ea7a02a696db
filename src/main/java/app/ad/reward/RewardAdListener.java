package app.ad.reward;

import ad.response.AdEventListener;

/**
 * 激励视频广告行为监听器
 */
public interface RewardAdListener extends AdEventListener {
	// 视频播放完成
	void onVideoComplete();
	//广告关闭
	void onAdClose();
	//视频缓存完成回调
	void onVideoCached();

	// 广告展示
	void onAdShow();

	/** The ad was clicked. */
	default void onAdClick() {
	}
}
