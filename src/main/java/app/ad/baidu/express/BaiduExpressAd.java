/*
 * Baidu version of the sign-in ad render: getViewWidth and getViewHeight return the Baidu icon and
 * logo mipmap resource ids, not pixel sizes, for the SignInAdRender base to use.
 */
package app.ad.baidu.express;

import android.content.Context;

import com.evveza.ad.R;

import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeRenderListener;
import qa.qw.q0.qg.qa.qa.signin.SignInAdRender;

public class BaiduExpressAd extends SignInAdRender<NativeAd2> {

    public BaiduExpressAd(Context context, NativeAd2 nativeAd2, NativeRenderListener listener) {
        super(context, nativeAd2, listener);
    }

    @Override
    public int getViewWidth() {
        return R.mipmap.yyad_icon_baidu;
    }

    @Override
    public int getViewHeight() {
        return R.mipmap.yyad_logo_com_bd;
    }

}
