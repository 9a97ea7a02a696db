package app.sdk.ad.platform.ptg.view.flow;

import android.content.Context;

import com.evveza.ad.R;

import ad.view.base.single.DualBannerView;
import ad.view.callback2.NativeRenderListener;
import app.ad.core.base.NativeAd2;

/**
 * PTG ad in the dual banner (preview) layout; it supplies the PTG icon and logo drawables, the rest is DualBannerView's.
 */
public class PreviewAdView extends DualBannerView<NativeAd2> {

    public PreviewAdView(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public int getIconResId() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int getLogoResId() {
        return R.mipmap.yyad_logo_com_mp;
    }
}
