/*
 * Same pair of drawable overrides as the single-banner icon view, but on the DualBannerView base.
 * The context, ad and render listener pass through to that base unchanged.
 */
package app.ad.sdk.platform.sigmob.nativead.icon;

import android.content.Context;

import com.evveza.ad.R;

import ad.view.base.single.DualBannerView;
import ad.view.callback2.NativeRenderListener;
import app.ad.core.base.NativeAd2;

public class NativeIconAdB extends DualBannerView<NativeAd2> {
    public NativeIconAdB(Context context, NativeAd2 nativeAd2, NativeRenderListener listener) {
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
