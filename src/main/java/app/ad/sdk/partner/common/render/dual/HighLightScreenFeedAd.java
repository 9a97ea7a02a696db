/*
 * Adapts HighLightScreenAd to NativeAd2 ads: the constructor forwards context, ad and listener
 * unchanged, and the two size hooks answer with fixed mipmap resource ids from the ad library's R
 * class.
 */
package app.ad.sdk.partner.common.render.dual;

import android.content.Context;

import com.evveza.ad.R;

import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeRenderListener;
import ad.mix.dual.HighLightScreenAd;

/**
 * Highlight-screen renderer; removeFromContainer only calls the parent, so any teardown order is set in
 * HighLightScreenAd.
 */
public class HighLightScreenFeedAd extends HighLightScreenAd<NativeAd2> {

    public HighLightScreenFeedAd(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public void removeFromContainer() {
        super.removeFromContainer();
    }

    @Override
    public int getViewWidth() {
        // Returns the same icon and logo id pair as the other renderers in this package, so
        // changing one id here does not change theirs.
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int getViewHeight() {
        return R.mipmap.yyad_logo_com_bz;
    }

}
