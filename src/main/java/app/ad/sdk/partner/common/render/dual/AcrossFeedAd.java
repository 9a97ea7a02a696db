/*
 * Adapts AcrossAdView to NativeAd2 ads by forwarding construction unchanged and answering the size
 * hooks with two fixed mipmap resource ids.
 */
package app.ad.sdk.partner.common.render.dual;

import android.content.Context;

import com.evveza.ad.R;

import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeRenderListener;
import ad.mix.dual.AcrossAdView;

public class AcrossFeedAd extends AcrossAdView<NativeAd2> {

    public AcrossFeedAd(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public void removeFromContainer() {
        // Only calls the parent, so all removal behaviour and its order live in AcrossAdView.
        super.removeFromContainer();
    }

    @Override
    public int getViewWidth() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int getViewHeight() {
        return R.mipmap.yyad_logo_com_bz;
    }

}
