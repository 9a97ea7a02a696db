package app.sdk.ads.mix.template.style.dual;

import android.content.Context;

import ad.mix.dual.BannerAdView;
import app.ad.sdk.api.render.banner.BannerAdListener;
import app.ad.template.TemplateAdView;

/**
 * The landscape style of a template (SDK-rendered) ad: the template's view in the wide banner
 * frame. Built and handed to the listener in the constructor.
 */
public class LandscapeStyleView extends BannerAdView {

    public LandscapeStyleView(Context context, TemplateAdView nativeAd, BannerAdListener listener) {
        super(context, nativeAd, listener);
    }
}
