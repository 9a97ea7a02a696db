/*
 * Full-width image ad view on AcrossAdView that adds no behavior of its own beyond returning two
 * mipmap resource ids from getViewWidth and getViewHeight.
 */
package app.ad.nativefeed.view;

import android.content.Context;

import com.evveza.ad.R;

import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeRenderListener;
import ad.mix.dual.AcrossAdView;

public class NativeAdImageView extends AcrossAdView<NativeAd2> {

    public NativeAdImageView(Context context, final NativeAd2 nativeAd, final NativeRenderListener listener) {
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
