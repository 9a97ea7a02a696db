/*
 * Adapts NormalBannerView to NativeAd2 ads: construction is forwarded unchanged, onExit only calls
 * the parent, and the two size hooks return fixed mipmap resource ids.
 */
package app.ad.sdk.partner.common.render.single;

import android.content.Context;

import com.evveza.ad.R;

import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeRenderListener;
import ad.view.base.single.NormalBannerView;

public class NormalBannerFeedAd extends NormalBannerView<NativeAd2> {
    public NormalBannerFeedAd(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public void onExit() {
        // No extra cleanup happens here; everything done on exit comes from NormalBannerView.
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
