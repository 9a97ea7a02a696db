/*
 * Binds a NativeAd2 to the HighLightScreenAd layout, forwarding context, ad and render listener
 * unchanged to the superclass; the width and height getters answer with mipmap resource ids.
 */
package ad.sdk.core.provider.qumeng.nativead.cdef;

import android.content.Context;

import com.evveza.ad.R;

import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeRenderListener;
import ad.mix.dual.HighLightScreenAd;

public class QttNativeAdCardE extends HighLightScreenAd<NativeAd2> {


    public QttNativeAdCardE(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public int getViewWidth() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int getViewHeight() {
        return R.mipmap.yyad_logo_com_qtt;
    }
}
