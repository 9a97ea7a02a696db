package app.ad.core.platform.galtedor.render.card;

import android.content.Context;

import com.evveza.ad.R;

import ad.mix.dual.MixScreenDualVerticalAdView;
import ad.view.callback2.NativeRenderListener;
import app.ad.core.base.NativeAd2;

/**
 * Galtedor skin of the dual vertical layout; it supplies the default icon and logo drawables.
 */
public class FeedStripAdView extends MixScreenDualVerticalAdView<NativeAd2> {

    public FeedStripAdView(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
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
