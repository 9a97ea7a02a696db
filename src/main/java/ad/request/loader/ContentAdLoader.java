/*
 * Ad loader overriding just onPoolConfig, which passes context, request and reward holder
 * unchanged to DelegatingAdLoader's version.
 */
package ad.request.loader;

import android.content.Context;

import ad.listener.RewardAdHolder;
import ad.request.AdRequest;
import app.ad.loader.proxy.DelegatingAdLoader;

public class ContentAdLoader extends DelegatingAdLoader
{
	@Override
	public void onPoolConfig(Context activity, AdRequest adRequest, RewardAdHolder adListener)
	{
		super.onPoolConfig(activity, adRequest, adListener);
	}
}
