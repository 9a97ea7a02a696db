package app.sdk.ad.platform.toutiao.view.mixture;

import android.content.Context;

import ad.view.callback2.NativeRenderListener;
import app.ad.core.model.obj.info.NativeAdInfo;
import sdk.ad.core.view.platform.csj.mixture.MixtureLiveAd;

/**
 * Toutiao (CSJ) ad in the half slot: the live ad card: the CSJ view MixtureLiveAd (layout, binding, icon and logo).
 */
public class MixtureHalfAdapter extends MixtureLiveAd {

    public MixtureHalfAdapter(Context context, NativeAdInfo nativeAd, NativeRenderListener renderListener) {
        super(context, nativeAd, renderListener);
    }
}
