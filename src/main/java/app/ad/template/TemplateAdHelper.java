package app.ad.template;

import android.content.Context;

import ad.model.core.render.AbstractAdRender;
import app.ad.sdk.api.render.banner.BannerAdListener;

/**
 * Renders a template ad with the view factory of its ad platform; the factory picks the view by
 * the ad's layout and hands it to the banner listener.
 */
public final class TemplateAdHelper {

    private TemplateAdHelper() {
    }

    /**
     * Does nothing when the ad has no factory set yet.
     */
    public static <A extends AbstractAdRender<?> & TemplateAdView> void openDownloadFlow(Context context, A ad, BannerAdListener listener) {
        if (ad.factory == null) {
            return;
        }
        ad.factory.bindNativeAd(context, ad, listener);
    }
}
