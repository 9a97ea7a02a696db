package app.ad.sdk.partner.common.render.dual;

import android.content.Context;

import com.evveza.ad.R;

import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeRenderListener;
import ad.mix.dual.DualAcrossScreen;

/**
 * Across-screen dual renderer; removeFromContainer only forwards to the parent, so cleanup stays in the
 * base class.
 */
public class DualAcrossScreenFeedAd extends DualAcrossScreen<NativeAd2> {

    public DualAcrossScreenFeedAd(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public void removeFromContainer() {
        super.removeFromContainer();
    }

    @Override
    public int getViewWidth() {
        // Returns a mipmap resource id, not a dimension, despite the getter's name.
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int getViewHeight() {
        return R.mipmap.yyad_logo_com_bz;
    }


}
