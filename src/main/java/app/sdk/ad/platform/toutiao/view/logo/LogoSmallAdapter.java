package app.sdk.ad.platform.toutiao.view.logo;

import android.content.Context;

import ad.view.callback2.NativeRenderListener;
import app.ad.core.base.NativeAd2;
import sdk.ad.core.view.platform.csj.logo.LogoFloatingAd;

/**
 * Toutiao (CSJ) ad in the small (floating) slot: the CSJ view LogoFloatingAd (layout, binding, icon and logo).
 */
public class LogoSmallAdapter extends LogoFloatingAd {

    public LogoSmallAdapter(Context context, NativeAd2 nativeAd, NativeRenderListener renderListener) {
        super(context, nativeAd, renderListener);
    }
}
