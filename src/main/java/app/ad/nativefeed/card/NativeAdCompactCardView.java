/*
 * Dual-banner card view on DualBannerView that only overrides getViewWidth and getViewHeight to
 * return two mipmap resource ids; all layout and click handling comes from the base class.
 */
package app.ad.nativefeed.card;

import android.content.Context;

import com.evveza.ad.R;

import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeRenderListener;
import ad.view.base.single.DualBannerView;

public class NativeAdCompactCardView extends DualBannerView<NativeAd2> {

    public NativeAdCompactCardView(final Context context, final NativeAd2 nativeAd, final NativeRenderListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public int getViewWidth() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int getViewHeight() {
        return R.mipmap.yyad_logo_com_honor;
    }

}
