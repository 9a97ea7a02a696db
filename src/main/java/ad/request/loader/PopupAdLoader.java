/*
 * Ad loader overriding just onAdError, which passes context, request and splash renderer unchanged
 * to the DelegatingAdLoader version.
 */
package ad.request.loader;

import android.content.Context;

import ad.request.AdRequest;
import app.ad.loader.proxy.DelegatingAdLoader;
import app.ad.splash.SplashAdRenderer;

public class PopupAdLoader extends DelegatingAdLoader
{
	@Override
	public void onAdError(Context activity, AdRequest adRequest, SplashAdRenderer adListener)
	{
		super.onAdError(activity, adRequest, adListener);
	}
}
