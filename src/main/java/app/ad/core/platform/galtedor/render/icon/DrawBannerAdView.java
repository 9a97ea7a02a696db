package app.ad.core.platform.galtedor.render.icon;

import android.content.Context;

import com.evveza.ad.R;

import qa.qw.q0.qg.qa.qa.signin.SignInAdRender;
import ad.view.callback2.NativeRenderListener;
import app.ad.core.base.NativeAd2;

/**
 * Galtedor skin of the sign-in banner layout; it supplies the default icon and logo drawables.
 */
public class DrawBannerAdView extends SignInAdRender<NativeAd2> {

    public DrawBannerAdView(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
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
