/*
 * Specialises SignInAdRender for NativeAd2 ads, forwarding construction unchanged and returning
 * fixed mipmap resource ids from the width and height hooks.
 */
package app.ad.sdk.partner.common.render.signin;

import android.content.Context;

import com.evveza.ad.R;

import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeRenderListener;
import qa.qw.q0.qg.qa.qa.signin.SignInAdRender;

public class SignInFeedAd extends SignInAdRender<NativeAd2> {
    public SignInFeedAd(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public int getViewWidth() {
        // The resource id is returned as is; SignInAdRender decides how it is used.
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int getViewHeight() {
        return R.mipmap.yyad_logo_com_bz;
    }
}
