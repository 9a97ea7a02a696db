package app.sdk.ads.mix.template.style.screen;

import android.content.Context;

import ad.mix.dual.MixScreenTemplateAdView;
import app.ad.sdk.api.render.banner.BannerAdListener;
import app.ad.template.TemplateAdView;

/**
 * The splash (full page) style of a template (SDK-rendered) ad: the template's view in the
 * screen frame. Built and handed to the listener in the constructor.
 */
public class SplashStyleView extends MixScreenTemplateAdView {

    public SplashStyleView(Context context, TemplateAdView nativeAd, BannerAdListener listener) {
        super(context, nativeAd, listener);
    }
}
