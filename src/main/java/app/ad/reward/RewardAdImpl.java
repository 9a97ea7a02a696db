/*
 * Reward video ad that hands its native ad and a callback object to ApiRewardActivity, then starts
 * that activity from the SDK context. The callback routes the activity's show, click, completion
 * and close events to the listener stored by setAdListener. It also lets the activity drive the
 * shake sensor and the base response's view binding. showAd registers whatever listener is set at
 * that moment as the event listener, while the callbacks read adListener each time they fire.
 */
package app.ad.reward;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evveza.api.ui.activity.ApiRewardActivity;

import java.util.List;

import app.ads.core.AdSdk;
import ad.render.api.response.AdRenderResponse;

/**
 * 激励视频广告实现类。
 */
public class RewardAdImpl extends AdRenderResponse<RewardAdListener> implements RewardAd {

	public RewardAdListener adListener;

	@Override
	public void handleAdClick(Activity currentActivity, int behavior,
			boolean triggerDirectViewPairs, boolean ignoreExtraInteractionMode) {
		super.handleAdClick(currentActivity, behavior, triggerDirectViewPairs, ignoreExtraInteractionMode);
		// 关闭传感器
		setShakeEnabled(false);
	}

	/**
	 * 设置广告事件监听器
	 *
	 * @param listener 广告事件监听器，用于处理广告生命周期事件
	 */
	@Override
	public String getSlotId() {
		// Empty string when no native ad is loaded.
		return nativeAd == null ? "" : nativeAd.getSlotId();
	}

	@Override
	public void setAdListener(RewardAdListener listener) {
		this.adListener = listener;
	}

	/**
	 * 显示激励视频广告
	 * 该方法负责创建激励视频Activity并传递配置信息和广告数据，然后启动该Activity来展示广告。
	 */
	@Override
	public void showAd() {
        // Without a native ad nothing is shown and no listener events fire.
        if (nativeAd == null) {
            return;
        }
        setEventListener(this.adListener);

        ApiRewardActivity.setRewardAd(nativeAd, new ApiRewardActivity.RewardCallback() {

			@Override
			public void onAdClose() {
				if (adListener != null) {
					adListener.onAdClose();
				}
			}

			@Override
			public void onVideoComplete() {
				if (adListener != null) {
					adListener.onVideoComplete();
				}
			}

			@Override
			public float getShakeSensitivity() {
				return shakeSensitivity;
			}

			@Override
			public int getShakeMode() {
				return shakeMode;
			}

			@Override
			public void onAdShow() {
				if (adListener != null) {
					adListener.onAdShow();
				}
			}

			@Override
			public void onClick(Activity activity, float x, float y) {
				// Down and up positions are both set to the tap point, recording the tap as a
				// click without movement.
				downX = x;
				downY = y;

				upX = x;
				upY = y;

				nativeAd.performClick(activity, nativeAd.getBehavior(), false, false);

				if (adListener != null) {
					adListener.onAdClick();
				}
			}

			@Override
			public void startShake(Activity activity) {
				setShakeEnabled(true);
				startSensorListening(activity);
			}

			@Override
			public void stopShake() {
				releaseSensor();
			}

			@Override
			public int getSkipTime() {
				// Falls back to 0 when no native ad is present.
				int skipTime = nativeAd != null ? nativeAd.getInteractionType() : 0;
				if (AdSdk.Settings.debug) {
					String message = "获取跳过展示时间: " + skipTime;
				}
				return skipTime;
			}

			@Override
			public void bindViews(View container, List<View> clickViews, List<View> directDownloadViews) {
				// Unlike InterstitialAdImpl.bindViews, the container is bound and its impression
				// recorded before the click views are bound.
				bindView(container, directDownloadViews);
				recordImpression(container);
				bindClickViews(clickViews, 1);
			}

			@Override
			public int getCountdown() {
				// Uses the native ad's source platform value when positive, otherwise the expire
				// time divided by 1000, so 5000 gives 5. Without an ad it is 0.
				int countdown = nativeAd != null ? nativeAd.getSourcePlatform() : 0;
				if (countdown <= 0) {
					countdown = nativeAd != null ? (int) nativeAd.getExpireTime() / 1000 : 0;
				}
				if (AdSdk.Settings.debug) {
					String message = "获取倒计时时间: " + countdown;
				}
				return countdown;
			}
		});

        // 创建启动激励视频Activity的Intent并设置相关标志
        Intent intent = new Intent();
        // Started from the SDK context rather than a caller activity, which is why
        // FLAG_ACTIVITY_NEW_TASK is added.
        intent.setClass(AdSdk.getContext(), ApiRewardActivity.class);
        // 添加FLAG_ACTIVITY_NEW_TASK标志，确保Activity在新任务栈中启动
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 启动激励视频Activity
        AdSdk.getContext().startActivity(intent);
	}
}
