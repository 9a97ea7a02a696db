package app.sdk.ad.platform.toutiao.view.icon;

import android.content.Context;

import ad.view.callback2.NativeRenderListener;
import app.ad.core.base.NativeAd2;
import sdk.ad.core.view.platform.csj.icon.IconListAd;

/**
 * Toutiao (CSJ) ad in the video (bookshelf list) slot: the CSJ view IconListAd (layout, binding, icon and logo).
 */
public class IconVideoAdapter extends IconListAd {

    public IconVideoAdapter(Context context, NativeAd2 nativeAd, NativeRenderListener renderListener) {
        super(context, nativeAd, renderListener);
    }
}
