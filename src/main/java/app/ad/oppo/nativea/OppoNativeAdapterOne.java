/*
 * Shows an OPPO native ad through the DualAcrossScreen base, passing the constructor arguments
 * through unchanged. getViewWidth and getViewHeight return the mipmap resource ids yyad_icon_oppo
 * and yyad_logo_com_op, not pixel sizes.
 */
package app.ad.oppo.nativea;

import android.content.Context;

import com.evveza.ad.R;

import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeRenderListener;
import ad.mix.dual.DualAcrossScreen;

public class OppoNativeAdapterOne extends DualAcrossScreen<NativeAd2> {

    public OppoNativeAdapterOne(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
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
