/*
 * Contract a template render meets: take a listener, supply its view for a context, open a
 * download flow and apply an integer theme.
 */
package app.ad.template;

import android.content.Context;
import android.view.View;

import app.ad.sdk.api.render.banner.BannerAdListener;
import ad.model.core.render.AdRenderable;

public interface TemplateAdView extends AdRenderable {
    void setListener(TemplateAdListener listener);

    void openDownloadFlow(Context context, BannerAdListener listener);

    View getView(Context context);

    void applyTheme(int theme);
}
