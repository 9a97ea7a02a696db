/*
 * Adapts DualBannerView to NativeAd2 ads: the constructor passes everything to the parent, onExit
 * only forwards, and the size hooks return fixed mipmap resource ids.
 */
package app.ad.sdk.partner.common.render.single;

import android.content.Context;

import com.evveza.ad.R;

import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeRenderListener;
import ad.view.base.single.DualBannerView;

public class DualBannerFeedAd extends DualBannerView<NativeAd2> {
    public DualBannerFeedAd(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public void onExit() {
        // Adds nothing to the parent's exit handling, so exit behaviour is defined in
        // DualBannerView.
        super.onExit();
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
