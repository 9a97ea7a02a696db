/*
 * Ad loader whose single override, onAdSkip, passes context, request and click binder unchanged to
 * DelegatingAdLoader's implementation.
 */
package ad.request.loader;

import android.content.Context;

import ad.request.AdRequest;
import app.ad.core.base.NativeAdClickBinder;
import app.ad.loader.proxy.DelegatingAdLoader;

public class SplashAdLoader extends DelegatingAdLoader
{
	@Override
	public void onAdSkip(Context context, AdRequest adRequest, NativeAdClickBinder splashView)
	{
		super.onAdSkip(context, adRequest, splashView);
	}
}
