/*
 * Reward-video bridge listener that only logs close and skip events under the FeedWebViewUtil tag,
 * including the skip flag.
 */
package app.feed;

import com.alimm.tanx.core.bridge.JsBridgeUtil;
import com.alimm.tanx.core.utils.LogUtils;

public final class RewardAdListener implements JsBridgeUtil.AdInterface {
	public RewardAdListener() {

	}

	@Override
	public void adClose() {
		LogUtils.d("FeedWebViewUtil", "RewardVideo.notifyClose");
	}

	@Override
	public void adSkip(boolean skip) {
		LogUtils.d("FeedWebViewUtil", "RewardVideo.notifyAdSkip:" + skip);
	}
}
