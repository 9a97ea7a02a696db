/*
 * Ad loader whose single override, onAdFail, forwards context, request and template renderer
 * unchanged to DelegatingAdLoader.
 */
package ad.request.loader;

import android.content.Context;

import ad.request.AdRequest;
import app.ad.loader.proxy.DelegatingAdLoader;
import app.ad.template.TemplateAdRenderer;

public class CouponAdLoader extends DelegatingAdLoader
{
	@Override
	public void onAdFail(Context activity, AdRequest adRequest, TemplateAdRenderer adListener)
	{
		super.onAdFail(activity, adRequest, adListener);
	}
}
