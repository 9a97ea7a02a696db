/*
 * Binds a NativeAd2 and its render listener to the SignInAdRender layout by passing both to the
 * superclass, and answers the width and height queries with two fixed mipmap resource ids.
 */
package ad.adapter.nativead.draw;

import android.content.Context;

import com.evveza.ad.R;

import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeRenderListener;
import qa.qw.q0.qg.qa.qa.signin.SignInAdRender;

public class InterstitialNativeAdapter extends SignInAdRender<NativeAd2> {
    public InterstitialNativeAdapter(Context context, final NativeAd2 data, NativeRenderListener listener) {
        super(context, data, listener);
    }

    @Override
    public int getViewWidth() {
        return R.mipmap.yyad_icon_vivo;
    }

    @Override
    public int getViewHeight() {
        return R.mipmap.yyad_logo_com_vv;
    }
}
