package ad.platform.core.channel.qumeng.render.feed;

import android.content.Context;

import com.evveza.ad.R;

import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeRenderListener;
import qa.qw.q0.qg.qa.qa.signin.SignInAdRender;

/**
 * Qumeng banner: the sign-in card layout with the Qumeng icon and logo.
 */
public class QttFeedNativeAdapter extends SignInAdRender<NativeAd2> {

    public QttFeedNativeAdapter(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
        super(context, nativeAd, listener);
    }

    /** The icon drawable id, not a width. */
    @Override
    public int getViewWidth() {
        return R.mipmap.yyad_icon_default;
    }

    /** The logo drawable id, not a height. */
    @Override
    public int getViewHeight() {
        return R.mipmap.yyad_logo_com_qtt;
    }
}
