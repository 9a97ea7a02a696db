/*
 * Base for splash ads on the render response. registerViews binds the container with no
 * direct-download views, sets the listener, and records and binds the clickable views. showSplash
 * runs the base click handling.
 */
package app.ad.splash4;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ad.render.api.response.AdRenderResponse;

/**
 * 开屏广告实现类
 *
 */
public abstract class BaseSplashAd extends AdRenderResponse<SplashAdListener> implements SplashAd2 {
	public List<View> clickViews = new ArrayList<>();

	@Override
	public String getImageUrl() {
		// First image URL, or empty when there is no ad or no image.
		return (nativeAd != null && nativeAd.getImageUrls().size() > 0) ? nativeAd.getImageUrls().get(0) : "";
	}

	@Override
	public void registerViews(View container,
							  List<View> clickableViews,
							  SplashAdListener listener) {
		//绑定广告容器
		bindView(container, new ArrayList<>());

		//设置开屏广告事件监听
		setEventListener(listener);

		// A null list is skipped here but still passed to bindClickViews.
		if (clickableViews != null) {
			clickViews.addAll(clickableViews);
		}
		// 绑定可点击View
		bindClickViews(clickableViews, 1);
	}

	@Override
	public void showSplash(Activity activity) {
		touchSource = SOURCE_HOST;
		clickType = 3;

		// 调用基类的点击处理方法
		handleAdClick(activity, getBehavior(), false, false);
	}
	@Override
	public View getView(Context c) {
		return null;
	}
}
