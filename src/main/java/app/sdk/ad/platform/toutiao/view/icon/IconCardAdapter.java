package app.sdk.ad.platform.toutiao.view.icon;

import android.content.Context;

import ad.view.callback2.NativeRenderListener;
import app.ad.core.base.NativeAd2;
import sdk.ad.core.view.platform.csj.icon.IconCoverAd;

/**
 * Toutiao (CSJ) ad in the card (bookshelf cover) slot: the CSJ view IconCoverAd (layout, binding, icon and logo).
 */
public class IconCardAdapter extends IconCoverAd {

    public IconCardAdapter(Context context, NativeAd2 nativeAd, NativeRenderListener renderListener) {
        super(context, nativeAd, renderListener);
    }
}
