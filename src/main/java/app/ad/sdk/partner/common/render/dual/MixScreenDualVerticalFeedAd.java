/*
 * Adapts MixScreenDualVerticalAdView to NativeAd2 ads: construction is forwarded unchanged, and
 * the width and height hooks return fixed mipmap resource ids.
 */
package app.ad.sdk.partner.common.render.dual;

import android.content.Context;

import com.evveza.ad.R;

import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeRenderListener;
import ad.mix.dual.MixScreenDualVerticalAdView;

public class MixScreenDualVerticalFeedAd extends MixScreenDualVerticalAdView<NativeAd2> {

    public MixScreenDualVerticalFeedAd(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public void removeFromContainer() {
        // Only forwards to the parent, so teardown order is set in MixScreenDualVerticalAdView.
        super.removeFromContainer();
    }

    @Override
    public int getViewWidth() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int getViewHeight() {
        return R.mipmap.yyad_logo_com_bz;
    }

}
