/*
 * Thin subclass of AcrossAdView that forwards construction arguments and answers the base class's
 * default-icon and logo queries with fixed mipmap resource ids.
 */
package app.ad.sdk.platform.sigmob.nativead.plain;

import android.content.Context;

import com.evveza.ad.R;

import ad.mix.dual.AcrossAdView;
import ad.view.callback2.NativeRenderListener;
import app.ad.core.base.NativeAd2;

public class NativePlainAdB extends AcrossAdView<NativeAd2> {

    public NativePlainAdB(Context context, NativeAd2 nativeAd2, NativeRenderListener listener) {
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
