package app.ad.core.platform.galtedor.render.card;

import android.content.Context;

import com.evveza.ad.R;

import ad.mix.dual.DualAcrossScreen;
import ad.view.callback2.NativeRenderListener;
import app.ad.core.base.NativeAd2;

/**
 * Galtedor skin of the dual across layout; it supplies the default icon and logo drawables.
 */
public class FeedGridAdView extends DualAcrossScreen<NativeAd2> {

    public FeedGridAdView(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public int getViewWidth() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int getViewHeight() {
        return R.mipmap.yyad_logo_com_default;
    }
}
