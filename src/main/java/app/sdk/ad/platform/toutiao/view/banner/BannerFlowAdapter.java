package app.sdk.ad.platform.toutiao.view.banner;

import android.content.Context;

import ad.view.callback2.NativeRenderListener;
import app.ad.core.base.NativeAd2;
import sdk.ad.core.view.platform.csj.banner.NormalBannerAd;

/**
 * Toutiao (CSJ) ad in the flow (single banner) slot: the CSJ view NormalBannerAd (layout, binding, icon and logo).
 */
public class BannerFlowAdapter extends NormalBannerAd {

    public BannerFlowAdapter(Context context, NativeAd2 nativeAd, NativeRenderListener renderListener) {
        super(context, nativeAd, renderListener);
    }
}
