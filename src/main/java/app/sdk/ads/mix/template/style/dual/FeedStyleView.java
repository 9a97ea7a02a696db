package app.sdk.ads.mix.template.style.dual;

import android.content.Context;

import ad.mix.dual.MixScreenDualVerticalAdView;
import ad.view.callback2.NativeRenderListener;
import app.ad.core.base.NativeAd2;

/**
 * The feed style of a self-rendered native ad: the vertical dual layout with the default icon
 * and logo. Built and handed to the listener in the constructor.
 */
public class FeedStyleView extends MixScreenDualVerticalAdView<NativeAd2> {

    public FeedStyleView(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
        super(context, nativeAd, listener);
    }
}
