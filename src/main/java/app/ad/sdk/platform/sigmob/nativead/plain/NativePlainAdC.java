/*
 * Highlight-style screen ad on HighLightScreenAd for a NativeAd2. Only the default icon and logo
 * drawables are chosen here; everything else comes from the parent class.
 */
package app.ad.sdk.platform.sigmob.nativead.plain;

import android.content.Context;

import com.evveza.ad.R;

import ad.mix.dual.HighLightScreenAd;
import ad.view.callback2.NativeRenderListener;
import app.ad.core.base.NativeAd2;

public class NativePlainAdC extends HighLightScreenAd<NativeAd2> {

    public NativePlainAdC(Context context, NativeAd2 nativeAd2, NativeRenderListener listener) {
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
