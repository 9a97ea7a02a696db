/*
 * Ad loader that overrides only onAdTimeout, passing context, request and renderer unchanged to
 * DelegatingAdLoader, so behaviour stays inherited.
 */
package ad.request.loader;

import android.content.Context;

import ad.request.AdRequest;
import app.ad.loader.proxy.DelegatingAdLoader;
import app.ad.template.TemplateAdRenderer;

public class AppWallAdLoader extends DelegatingAdLoader
{
	@Override
	public void onAdTimeout(Context activity, AdRequest adRequest, TemplateAdRenderer adListener) {
		super.onAdTimeout(activity, adRequest, adListener);
	}
}
