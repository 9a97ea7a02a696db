/*
 * Ad loader overriding only onAdComplete, which hands context, request and click binder unchanged
 * to DelegatingAdLoader's implementation.
 */
package ad.request.loader;

import android.content.Context;

import ad.request.AdRequest;
import app.ad.core.base.NativeAdClickBinder;
import app.ad.loader.proxy.DelegatingAdLoader;

public class DrawAdLoader extends DelegatingAdLoader
{
	@Override
	public void onAdComplete(Context context, AdRequest adRequest, NativeAdClickBinder adListener)
	{
		super.onAdComplete(context, adRequest, adListener);
	}
}
