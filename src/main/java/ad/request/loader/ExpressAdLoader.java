/*
 * Ad loader whose single override, onAdReward, passes context, request and request listener
 * unchanged to the DelegatingAdLoader version.
 */
package ad.request.loader;

import android.content.Context;

import ad.request.AdRequest;
import app.ad.listener.AdRequestListener;
import app.ad.loader.proxy.DelegatingAdLoader;

public class ExpressAdLoader extends DelegatingAdLoader
{
	@Override
	public void onAdReward(Context activity, AdRequest adRequest, AdRequestListener adListener)
	{
		super.onAdReward(activity, adRequest, adListener);
	}
}
