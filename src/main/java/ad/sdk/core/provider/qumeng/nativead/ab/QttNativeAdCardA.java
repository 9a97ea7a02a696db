/*
 * Binds a NativeAd2 to the single-banner layout of NormalBannerView, passing context, ad and
 * render listener straight to the superclass; both size getters answer with mipmap resource ids.
 */
package ad.sdk.core.provider.qumeng.nativead.ab;

import android.content.Context;

import com.evveza.ad.R;

import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeRenderListener;
import ad.view.base.single.NormalBannerView;

public class QttNativeAdCardA extends NormalBannerView<NativeAd2> {


    public QttNativeAdCardA(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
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
