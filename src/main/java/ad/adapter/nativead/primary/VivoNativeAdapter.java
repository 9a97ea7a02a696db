/*
 * Hooks a NativeAd2 into the NormalBannerView layout: the constructor hands the context, ad and
 * listener straight to the superclass, and both size overrides return fixed mipmap resource ids.
 */
package ad.adapter.nativead.primary;

import android.content.Context;

import com.evveza.ad.R;

import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeRenderListener;
import ad.view.base.single.NormalBannerView;

public class VivoNativeAdapter extends NormalBannerView<NativeAd2> {
    public VivoNativeAdapter(Context context, final NativeAd2 data, NativeRenderListener listener) {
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
