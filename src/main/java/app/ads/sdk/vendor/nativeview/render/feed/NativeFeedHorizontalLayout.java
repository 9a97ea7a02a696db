/*
 * Horizontal feed layout that reuses InsertHorizontalAdView for native ads and changes only the
 * fallback icon, giving it no padding.
 */
package app.ads.sdk.vendor.nativeview.render.feed;

import android.content.Context;

import com.evveza.ad.R;

import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeRenderListener;
import ad.mix.insert.InsertHorizontalAdView;

public class NativeFeedHorizontalLayout extends InsertHorizontalAdView<NativeAd2> {

    public NativeFeedHorizontalLayout(Context context, NativeAd2 nativeAd, NativeRenderListener callback) {
        super(context, nativeAd, callback);
    }

    @Override
    public int getDefaultIconRes() {
        // The default icon drawable is shown when the ad has no icon of its own.
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int getDefaultIconPadding() {
        return 0;
    }
}
