package app.ad.reward;

import app.main.ads.sdk.response.adobj.api.AdObject;

/**
 * 激励视频广告接口
 *
 */
public interface RewardAd extends AdObject {
	/**
	 * 设置激励广告行为监听器
	 * @param listener 激励广告行为监听器
	 */
	void setAdListener(RewardAdListener listener);

	/**展示广告*/
	void showAd();

	/** The slot id of the served ad (BiddingNativeLoader copies it onto the reward view). */
	String getSlotId();

	/** The app id of the served ad (BiddingNativeAd reads it for own-DSP slots). */
	String getAppId();

	/** The winning price of the served ad's bid (BiddingNativeAd reads it for own-DSP slots). */
	int getWinPrice();

	/** Whether the served ad won its bid (BiddingNativeAd reads it for own-DSP slots). */
	boolean isBiddingWin();
}
