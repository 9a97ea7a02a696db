package app.ad.splash4;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.List;

import ad.render.api.response.RenderAdInfo;

/**
 * Splash ad contract: view registration with a listener, showing in an activity, and access to its
 * image and view.
 */
public interface SplashAd2 extends RenderAdInfo {
	void registerViews(View container, List<View> clickableViews,
					   SplashAdListener listener);
	void showSplash(Activity activity);
	String getImageUrl();
	View getView(Context c);
}
