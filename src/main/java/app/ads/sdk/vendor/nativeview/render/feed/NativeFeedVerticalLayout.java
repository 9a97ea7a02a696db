/*
 * Vertical feed layout that reuses InsertVerticalAdView for native ads and changes only the
 * fallback icon, giving it no padding.
 */
package app.ads.sdk.vendor.nativeview.render.feed;

import android.content.Context;

import com.evveza.ad.R;

import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeRenderListener;
import ad.mix.insert.InsertVerticalAdView;

public class NativeFeedVerticalLayout extends InsertVerticalAdView<NativeAd2> {

    public NativeFeedVerticalLayout(Context context, NativeAd2 nativeAd, NativeRenderListener callback) {
        super(context, nativeAd, callback);
    }

    @Override
    public int getDefaultIconRes() {
        // It uses the same default icon drawable as the horizontal layout, with zero padding
        // around it.
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int getDefaultIconPadding() {
        return 0;
    }
}
