package app.sdk.ads.mix.template.style.dual;

import android.content.Context;

import ad.mix.dual.DualAcrossScreen;
import ad.view.callback2.NativeRenderListener;
import app.ad.core.base.NativeAd2;

/**
 * The card style of a self-rendered native ad: the across (side by side) dual layout with the
 * default icon and logo. Built and handed to the listener in the constructor.
 */
public class CardStyleView<T extends NativeAd2> extends DualAcrossScreen<T> {

    public CardStyleView(Context context, T nativeAd, NativeRenderListener listener) {
        super(context, nativeAd, listener);
    }
}
