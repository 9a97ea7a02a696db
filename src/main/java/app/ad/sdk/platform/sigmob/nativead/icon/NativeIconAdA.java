/*
 * Banner view for a NativeAd2 that inherits all of its layout and binding from NormalBannerView
 * and supplies only two drawable ids through overrides: a fallback icon and a logo badge.
 */
package app.ad.sdk.platform.sigmob.nativead.icon;

import android.content.Context;

import com.evveza.ad.R;

import ad.view.base.single.NormalBannerView;
import ad.view.callback2.NativeRenderListener;
import app.ad.core.base.NativeAd2;

public class NativeIconAdA extends NormalBannerView<NativeAd2> {
    public NativeIconAdA(Context context, NativeAd2 nativeAd2, NativeRenderListener listener) {
        super(context, nativeAd2, listener);
    }

    @Override
    public int getDefaultIconRes() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int getLogoRes() {
        return R.mipmap.yyad_logo_com_sigmob;
    }
}
