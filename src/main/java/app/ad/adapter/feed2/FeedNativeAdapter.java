/*
 * Hands a NativeAd2 and its listener to SignInAdRender and overrides the two size getters so that
 * each returns a mipmap resource id.
 */
package app.ad.adapter.feed2;

import android.content.Context;

import com.evveza.ad.R;

import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeRenderListener;
import qa.qw.q0.qg.qa.qa.signin.SignInAdRender;

public class FeedNativeAdapter extends SignInAdRender<NativeAd2> {

    public FeedNativeAdapter(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public int getViewWidth() {
        // This is a drawable resource id, not a measured width in pixels.
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int getViewHeight() {
        return R.mipmap.yyad_logo_com_qtt;
    }
}
