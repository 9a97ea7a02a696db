/*
 * Ad loader overriding only onAdClose, which passes context, request and click binder unchanged to
 * DelegatingAdLoader, keeping inherited behaviour.
 */
package ad.request.loader;

import android.content.Context;

import ad.request.AdRequest;
import app.ad.core.base.NativeAdClickBinder;
import app.ad.loader.proxy.DelegatingAdLoader;

public class InterstitialAdLoader extends DelegatingAdLoader
{
	@Override
	public void onAdClose(Context activity, AdRequest adRequest, NativeAdClickBinder adListener)
	{
		super.onAdClose(activity, adRequest, adListener);
	}
}
