/*
 * Shows an OPPO native ad with the MixScreenDualVerticalAdView base, passing context, ad and
 * listener straight on. The two size-named hooks return the mipmap resource ids yyad_icon_oppo and
 * yyad_logo_com_op rather than measurements.
 */
package app.ad.oppo.nativea;

import android.content.Context;

import com.evveza.ad.R;

import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeRenderListener;
import ad.mix.dual.MixScreenDualVerticalAdView;

public class OppoNativeAdapterThree extends MixScreenDualVerticalAdView<NativeAd2> {

    public OppoNativeAdapterThree(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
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
