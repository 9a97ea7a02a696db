/*
 * Ad loader whose single override, onAdLoad, forwards context, request and click binder unchanged
 * to DelegatingAdLoader's implementation.
 */
package ad.request.loader;

import android.content.Context;

import ad.request.AdRequest;
import app.ad.core.base.NativeAdClickBinder;
import app.ad.loader.proxy.DelegatingAdLoader;

public class NativeAdLoader extends DelegatingAdLoader
{
	@Override
	public void onAdLoad(Context activity, AdRequest adRequest, NativeAdClickBinder adListener)
	{
		super.onAdLoad(activity, adRequest, adListener);
	}
}
