package app.sdk.ad.platform.toutiao.view.mixture;

import android.content.Context;

import ad.view.callback2.NativeRenderListener;
import app.ad.core.base.NativeAd2;
import sdk.ad.core.view.platform.csj.mixture.MixtureHighLightAd;

/**
 * Toutiao (CSJ) ad in the list (highlight screen) slot: the CSJ view MixtureHighLightAd (layout, binding, icon and logo).
 */
public class MixtureListAdapter extends MixtureHighLightAd {

    public MixtureListAdapter(Context context, NativeAd2 nativeAd, NativeRenderListener renderListener) {
        super(context, nativeAd, renderListener);
    }
}
