package app.sdk.ad.platform.toutiao.view.single;

import android.content.Context;

import com.evveza.ad.R;

import ad.view.callback2.NativeRenderListener;
import app.ad.core.base.NativeAd2;
import qa.qw.q0.qg.qa.qa.signin.SignInAdRender;

/**
 * Toutiao (CSJ) ad in the banner slot: the sign-in style render with the CSJ icon and the Toutiao
 * logo; all other behaviour comes from SignInAdRender.
 */
public class RenderBannerAdapter extends SignInAdRender<NativeAd2> {

    public RenderBannerAdapter(Context context, NativeAd2 nativeAd, NativeRenderListener renderListener) {
        super(context, nativeAd, renderListener);
    }

    @Override
    public int getIconResId() {
        return R.mipmap.yyad_icon_csj;
    }

    @Override
    public int getLogoResId() {
        return R.mipmap.yyad_logo_com_tt;
    }
}
