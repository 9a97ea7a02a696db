package app.sdk.ad.platform.toutiao.view.mixture;

import android.content.Context;

import ad.view.callback2.NativeRenderListener;
import app.ad.core.model.obj.info.NativeAdInfo;
import sdk.ad.core.view.platform.csj.mixture.MixtureLiveVerticalAd;

/**
 * Toutiao (CSJ) ad in the panel slot: the vertical live ad card: the CSJ view MixtureLiveVerticalAd (layout, binding, icon and logo).
 */
public class MixturePanelAdapter extends MixtureLiveVerticalAd {

    public MixturePanelAdapter(Context context, NativeAdInfo nativeAd, NativeRenderListener renderListener) {
        super(context, nativeAd, renderListener);
    }
}
