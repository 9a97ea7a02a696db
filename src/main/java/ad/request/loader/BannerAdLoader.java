/*
 * Ad loader whose single override, onAdShow, forwards context, request and click binder unchanged
 * to DelegatingAdLoader's implementation.
 */
package ad.request.loader;

import android.content.Context;

import ad.request.AdRequest;
import app.ad.core.base.NativeAdClickBinder;
import app.ad.loader.proxy.DelegatingAdLoader;

public class BannerAdLoader extends DelegatingAdLoader
{
	@Override
	public void onAdShow(Context activity, AdRequest adRequest, NativeAdClickBinder adListener)
	{
		super.onAdShow(activity, adRequest, adListener);
	}
}
