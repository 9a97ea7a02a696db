/*
 * Ad loader whose only override, onAdClick, hands context, request and click binder unchanged to
 * the DelegatingAdLoader implementation.
 */
package ad.request.loader;

import android.content.Context;

import ad.request.AdRequest;
import app.ad.core.base.NativeAdClickBinder;
import app.ad.loader.proxy.DelegatingAdLoader;

public class FullScreenAdLoader extends DelegatingAdLoader
{
	@Override
	public void onAdClick(Context activity, AdRequest adRequest, NativeAdClickBinder adListener)
	{
		super.onAdClick(activity, adRequest, adListener);
	}
}
