package app.ad.core.platform.galtedor.render.card;

import android.content.Context;

import com.evveza.ad.R;

import ad.mix.dual.HighLightScreenAd;
import ad.view.callback2.NativeRenderListener;
import app.ad.core.base.NativeAd2;

/**
 * Galtedor skin of the highlight layout; it supplies the default icon and logo drawables.
 */
public class FeedListAdView extends HighLightScreenAd<NativeAd2> {

    public FeedListAdView(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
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
