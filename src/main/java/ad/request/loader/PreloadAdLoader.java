/*
 * Ad loader whose only override, onAdProgress, hands context, request and insert holder unchanged
 * to DelegatingAdLoader's implementation.
 */
package ad.request.loader;

import android.content.Context;

import ad.request.AdRequest;
import app.ad.insert.InsertAdHolder;
import app.ad.loader.proxy.DelegatingAdLoader;

public class PreloadAdLoader extends DelegatingAdLoader
{
	@Override
	public void onAdProgress(Context activity, AdRequest adRequest, InsertAdHolder adListener) {
		super.onAdProgress(activity, adRequest, adListener);
	}
}
