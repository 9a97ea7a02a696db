package app.sdk.ad.platform.toutiao.view.mixture;

import android.content.Context;

import ad.view.callback2.NativeRenderListener;
import app.ad.core.base.NativeAd2;
import sdk.ad.core.view.platform.csj.mixture.MixtureDualAcrossAd;

/**
 * Toutiao (CSJ) ad in the grid (dual across screen) slot: the CSJ view MixtureDualAcrossAd (layout, binding, icon and logo).
 */
public class MixtureGridAdapter extends MixtureDualAcrossAd {

    public MixtureGridAdapter(Context context, NativeAd2 nativeAd, NativeRenderListener renderListener) {
        super(context, nativeAd, renderListener);
    }
}
