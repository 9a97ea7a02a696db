/*
 * Sign-in renderer for a NativeAdHolder built on SignInAdRender. It returns the default icon and
 * logo mipmaps from getViewWidth and getViewHeight, and on exit it gives a MediaView parent the
 * holder's native ad.
 */
package app.ad.mix.sdk.huichuan.render.signin;

import android.content.Context;
import android.view.ViewGroup;

import com.elravo.api.MediaView;
import com.evveza.ad.R;

import ad.view.callback2.NativeRenderListener;
import qa.qw.q0.qg.qa.qa.signin.SignInAdRender;
import app.ad.huichuan.nativead.api.NativeAdHolder;

public class MediaNativeAdapter extends SignInAdRender<NativeAdHolder> {

    public MediaNativeAdapter(Context context, NativeAdHolder nativeAd2, NativeRenderListener listener) {
        super(context, nativeAd2, listener);
    }

    @Override
    public void onExit() {
        super.onExit();
        // The base exit runs first; after that, only a MediaView parent receives the holder's
        // native ad, and any other parent type is left as it is.
        if (parentView instanceof MediaView) {
            ((MediaView) parentView).setNativeAd(nativeAd.getNativeAd());
        }
    }

    @Override
    public int getViewWidth() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int getViewHeight() {
        return R.mipmap.yyad_logo_com_hc;
    }
}
