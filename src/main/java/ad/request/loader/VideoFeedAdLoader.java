/*
 * Ad loader overriding just onAdCancel, which hands context, request and template renderer
 * unchanged to the DelegatingAdLoader version.
 */
package ad.request.loader;

import android.content.Context;

import ad.request.AdRequest;
import app.ad.loader.proxy.DelegatingAdLoader;
import app.ad.template.TemplateAdRenderer;

public class VideoFeedAdLoader extends DelegatingAdLoader
{
	@Override
	public void onAdCancel(Context activity, AdRequest adRequest, TemplateAdRenderer adListener) {
		super.onAdCancel(activity, adRequest, adListener);
	}
}
