package app.ad.interstitial;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evveza.api.ui.activity.ApiInsertActivity;
import com.miui.zeus.landingpage.sdk.qy4;

import java.util.List;

import ad.render.api.response.AdRenderResponse;
import ad.filter.AdFilter;

/**
 * 插屏广告实现类
 *
 */
public class InterstitialAdImpl extends AdRenderResponse<InterstitialAdListener> implements InterstitialAd {
	public InterstitialAdListener adListener;
	public ClickListener clickListener;
	public boolean shown = false;

	@Override
	public void closeAd() {
		if (adListener != null) {
			adListener.onAdClose();
		}
	}

	@Override
	public void handleAdClick(Activity currentActivity, int behavior,
							  boolean triggerDirectViewPairs, boolean ignoreExtraInteractionMode) {
		super.handleAdClick(currentActivity, behavior, triggerDirectViewPairs, ignoreExtraInteractionMode);
		// 点击后重置展示标记
		shown = false;
		// 通知点击监听器
		if (clickListener != null) {
			clickListener.onClick();
		}
	}

	/**
	 * 判断是否为视频广告
	 */
	public boolean isVideoAd() {
		// The API request carries no video flag: the ad is a video ad when it brings a video.
		return nativeAd != null && !android.text.TextUtils.isEmpty(nativeAd.getVideoUrl());
	}

	/**
	 * 绑定广告视图，注册事件监听
	 * 包含视图绑定、曝光记录和可点击View注册
	 * @param container 主视图容器,广告主体内容
	 * @param clickViews 可响应点击行为的视图列表（如按钮、图片、文本等）,与该广告交互的视图
	 */
	public void bindViews(View container, List<View> clickViews, List<View> directDownloadView) {
		//绑定与广告互动的所有View
		bindClickViews(clickViews, 1);
		//绑定广告主体视图
		bindView(container, directDownloadView);
		//上报曝光事件
		recordImpression(container);
	}

	/**
	 * 设置点击监听器，用于接收广告点击事件回调
	 * @param listener 广告点击回调接口实例
	 */
	public void setClickListener(ClickListener listener) {
		this.clickListener = listener;
	}


	/**
	 * 点击事件监听接口，用于通知外部广告被点击
	 */
	public interface ClickListener {
		void onClick();
	}

	@Override
	public boolean isReady() {
		// A null ad counts as ready; otherwise AdFilter.checkAd decides.
		return nativeAd == null ? true : AdFilter.checkAd(nativeAd);
	}
	@Override
	public boolean isExpired() {
		// Expired when there is no ad or its material width is below its height; for example width
		// 2 with height 3 is expired.
		return nativeAd == null ? true : nativeAd.getMaterialWidth() >= nativeAd.getMaterialHeight() ? false : true;
	}

	@Override
	public boolean isShown() {
		return shown ;
	}

	@Override
	public void markShown() {
		shown = true;
	}


	// ==================== 广告展示相关方法 ====================
	/**
	 * 展示插屏广告，在新Activity中显示
	 * @param listener 广告事件监听器
	 */
	@Override
	public void show(Activity activity, InterstitialAdListener listener) {
		setEventListener(listener);
		adListener = listener;
		// The ad is handed over through a static setter before the activity starts, so the last ad
		// passed to show is the one displayed.
		activity.runOnUiThread(() -> launchInsertActivity(activity));
	}

	private void launchInsertActivity(Activity activity) {
		ApiInsertActivity.setPendingResponse(new qy4(this));
		Intent intent = new Intent(activity, ApiInsertActivity.class);
		activity.startActivity(intent);
	}
}
