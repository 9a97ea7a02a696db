package app.sdk.ad.platform.toutiao.view.mixture;

import android.content.Context;

import ad.view.callback2.NativeRenderListener;
import app.ad.core.base.NativeAd2;
import sdk.ad.core.view.platform.csj.mixture.MixtureVerticalAd;

/**
 * Toutiao (CSJ) ad in the strip (dual vertical screen) slot: the CSJ view MixtureVerticalAd (layout, binding, icon and logo).
 */
public class MixtureStripAdapter extends MixtureVerticalAd {

    public MixtureStripAdapter(Context context, NativeAd2 nativeAd, NativeRenderListener renderListener) {
        super(context, nativeAd, renderListener);
    }
}
