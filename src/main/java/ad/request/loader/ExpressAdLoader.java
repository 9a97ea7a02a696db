package ad.request.loader;

import android.content.Context;

import ad.request.AdRequest;
import app.ad.listener.AdRequestListener;
import app.ad.loader.proxy.DelegatingAdLoader;

/**
 * Express-format entry point. It passes the call unchanged to DelegatingAdLoader.loadExpress.
 */
public class ExpressAdLoader extends DelegatingAdLoader
{
	@Override
	public void loadExpress(Context activity, AdRequest adRequest, AdRequestListener adListener)
	{
		super.loadExpress(activity, adRequest, adListener);
	}
}
