package app.sdk.ad.platform.toutiao.view.mixture;

import android.content.Context;

import ad.view.callback2.NativeRenderListener;
import app.ad.core.base.NativeAd2;
import sdk.ad.core.view.platform.csj.mixture.MixtureAcrossAd;

/**
 * Toutiao (CSJ) ad in the tile (across screen) slot: the CSJ view MixtureAcrossAd (layout, binding, icon and logo).
 */
public class MixtureTileAdapter extends MixtureAcrossAd {

    public MixtureTileAdapter(Context context, NativeAd2 nativeAd, NativeRenderListener renderListener) {
        super(context, nativeAd, renderListener);
    }
}
