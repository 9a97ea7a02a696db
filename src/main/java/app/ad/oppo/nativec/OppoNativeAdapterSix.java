/*
 * Shows an OPPO native ad through the SignInAdRender base, passing context, ad and listener
 * straight on. The size-named hooks return the mipmap resource ids yyad_icon_oppo and
 * yyad_logo_com_op rather than measurements.
 */
package app.ad.oppo.nativec;

import android.content.Context;

import com.evveza.ad.R;

import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeRenderListener;
import qa.qw.q0.qg.qa.qa.signin.SignInAdRender;

public class OppoNativeAdapterSix extends SignInAdRender<NativeAd2> {

    public OppoNativeAdapterSix(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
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
