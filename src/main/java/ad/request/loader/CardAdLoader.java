/*
 * Ad loader whose only override, onAdReady, hands context, request and click binder unchanged to
 * the DelegatingAdLoader implementation.
 */
package ad.request.loader;

import android.content.Context;

import ad.request.AdRequest;
import app.ad.core.base.NativeAdClickBinder;
import app.ad.loader.proxy.DelegatingAdLoader;

public class CardAdLoader extends DelegatingAdLoader
{
	@Override
	public void onAdReady(Context activity, AdRequest adRequest, NativeAdClickBinder adListener)
	{
		super.onAdReady(activity, adRequest, adListener);
	}
}
