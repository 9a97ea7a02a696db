/*
 * Shows an OPPO native ad in the BookShelfListStyle layout, passing context, ad and listener
 * through unchanged. The two size-named hooks return the mipmap resource ids yyad_icon_oppo and
 * yyad_logo_com_op instead of dimensions.
 */
package app.ad.oppo.nativeb;

import android.content.Context;

import com.evveza.ad.R;

import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeRenderListener;
import ad.mix.bookshelf.BookShelfListStyle;

public class OppoNativeAdapterFive extends BookShelfListStyle<NativeAd2> {

    public OppoNativeAdapterFive(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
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
