package app.sdk.ads.mix.template.style.dual;

import android.content.Context;

import ad.mix.dual.MixScreenTemplateAdView;
import app.ad.sdk.api.render.banner.BannerAdListener;
import app.ad.template.TemplateAdView;

/**
 * The portrait style of a template (SDK-rendered) ad: the template's view in the screen frame
 * sized by the screen's aspect ratio. Built and handed to the listener in the constructor.
 */
public class PortraitStyleView extends MixScreenTemplateAdView {

    public PortraitStyleView(Context context, TemplateAdView nativeAd, BannerAdListener listener) {
        super(context, nativeAd, listener);
    }
}
