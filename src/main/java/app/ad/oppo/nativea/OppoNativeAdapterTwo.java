/*
 * Shows an OPPO native ad with the AcrossAdView base, forwarding the constructor arguments
 * unchanged. getViewWidth and getViewHeight return the mipmap resource ids yyad_icon_oppo and
 * yyad_logo_com_op, not sizes.
 */
package app.ad.oppo.nativea;

import android.content.Context;

import com.evveza.ad.R;

import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeRenderListener;
import ad.mix.dual.AcrossAdView;

public class OppoNativeAdapterTwo extends AcrossAdView<NativeAd2> {

    public OppoNativeAdapterTwo(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public int getViewWidth() {
        return R.mipmap.yyad_icon_oppo;
    }

    @Override
    public int getViewHeight() {
        return R.mipmap.yyad_logo_com_op;
    }
}
