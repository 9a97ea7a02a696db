/*
 * Plugs a NativeAd2 into the SignInAdRender base along with its context and render listener, and
 * answers the base's width and height queries with two mipmap resource ids from R.
 */
package app.ad.core.platform.toutiao.adapter.primary;

import android.content.Context;

import com.evveza.ad.R;

import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeRenderListener;
import qa.qw.q0.qg.qa.qa.signin.SignInAdRender;

public class ToutiaoNativeAdapter extends SignInAdRender<NativeAd2> {

    public ToutiaoNativeAdapter(Context context, NativeAd2 nativeAd, NativeRenderListener callback) {
        super(context, nativeAd, callback);
    }

    @Override
    public int getViewWidth() {
        return R.mipmap.yyad_icon_csj;
    }

    @Override
    public int getViewHeight() {
        return R.mipmap.yyad_logo_com_tt;
    }
}
