/*
 * Wraps a NativeAd2 in the shared dual-banner view and supplies the OPPO icon and logo mipmap
 * resources through the width and height overrides.
 */
package ad.sdk.base.platform.oppo.feed.banner;

import android.content.Context;

import com.evveza.ad.R;

import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeRenderListener;
import ad.view.base.single.DualBannerView;

public class OppoNativeAd extends DualBannerView<NativeAd2> {

    public OppoNativeAd(Context context, NativeAd2 ad, NativeRenderListener listener) {
        super(context, ad, listener);
    }

    @Override
    public int getViewWidth() {
        // Returns a mipmap resource id, here the OPPO icon, rather than a pixel size.
        return R.mipmap.yyad_icon_oppo;
    }

    @Override
    public int getViewHeight() {
        return R.mipmap.yyad_logo_com_op;
    }
}
