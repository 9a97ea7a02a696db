/*
 * Renders a NativeAd2 through MixScreenDualVerticalAdView, forwarding the constructor arguments as
 * they are and overriding both size methods to return the constant yyad_icon_vivo and
 * yyad_logo_com_vv ids.
 */
package ad.adapter.nativead.secondary;

import android.content.Context;

import com.evveza.ad.R;

import app.ad.core.base.NativeAd2;
import ad.mix.dual.MixScreenDualVerticalAdView;

public class FeedNativeAdapter extends MixScreenDualVerticalAdView<NativeAd2> {
    public FeedNativeAdapter(Context context, final NativeAd2 data, ad.view.callback2.NativeRenderListener listener) {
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
