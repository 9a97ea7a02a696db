/*
 * Ad loader overriding only onAdVideoEnd, which forwards context, request and click binder
 * unchanged to DelegatingAdLoader, keeping inherited behaviour.
 */
package ad.request.loader;

import android.content.Context;

import ad.request.AdRequest;
import app.ad.core.base.NativeAdClickBinder;
import app.ad.loader.proxy.DelegatingAdLoader;

public class RewardVideoAdLoader extends DelegatingAdLoader
{
	@Override
	public void onAdVideoEnd(Context activity, AdRequest adRequest, NativeAdClickBinder adListener)
	{
		super.onAdVideoEnd(activity, adRequest, adListener);
	}
}
