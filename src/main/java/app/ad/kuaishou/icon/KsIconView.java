/*
 * Native ad view that takes all of its rendering from SignInAdRender and only supplies fixed
 * mipmap resource ids for its icon and logo.
 */
package app.ad.kuaishou.icon;

import android.content.Context;

import com.evveza.ad.R;

import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeRenderListener;
import qa.qw.q0.qg.qa.qa.signin.SignInAdRender;

public class KsIconView extends SignInAdRender<NativeAd2> {

    public KsIconView(Context context, NativeAd2 data, NativeRenderListener listener) {
        super(context, data, listener);
    }

    @Override
    public int getIconResId() {
        return R.mipmap.yyad_icon_kuaishou;
    }

    @Override
    public int getLogoResId() {
        return R.mipmap.yyad_logo_com_ks;
    }
}
