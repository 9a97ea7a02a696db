package app.sdk.ad.platform.toutiao.view.banner;

import android.content.Context;

import ad.view.callback2.NativeRenderListener;
import app.ad.core.base.NativeAd2;
import sdk.ad.core.view.platform.csj.banner.DualBannerAd;

/**
 * Toutiao (CSJ) ad in the preview (dual banner) slot: the CSJ view DualBannerAd (layout, binding, icon and logo).
 */
public class BannerPreviewAdapter extends DualBannerAd {

    public BannerPreviewAdapter(Context context, NativeAd2 nativeAd, NativeRenderListener renderListener) {
        super(context, nativeAd, renderListener);
    }
}
