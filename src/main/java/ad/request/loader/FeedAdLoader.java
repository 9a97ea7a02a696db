/*
 * Ad loader overriding just onConfigLoad, forwarding context, request and full-screen holder
 * unchanged to DelegatingAdLoader's implementation.
 */
package ad.request.loader;

import android.content.Context;

import ad.request.AdRequest;
import app.ad.fullscreen.FullScreenAdHolder;
import app.ad.loader.proxy.DelegatingAdLoader;

public class FeedAdLoader extends DelegatingAdLoader
{
	@Override
	public void onConfigLoad(Context context, AdRequest adRequest, FullScreenAdHolder adListener)
	{
		super.onConfigLoad(context, adRequest, adListener);
	}
}
