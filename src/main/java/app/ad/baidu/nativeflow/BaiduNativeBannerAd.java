/*
 * Shows a Baidu native ad as a DualBannerView banner, adding only Baidu's icon and logo drawables.
 * onExit does nothing beyond calling the parent implementation.
 */
package app.ad.baidu.nativeflow;

import android.content.Context;

import com.evveza.ad.R;

import ad.view.callback2.NativeRenderListener;
import ad.view.base.single.DualBannerView;
import app.ad.baidu.nativecard.BaiduNativeRenderer;

public class BaiduNativeBannerAd extends DualBannerView<BaiduNativeRenderer> {
    public BaiduNativeBannerAd(Context context, BaiduNativeRenderer ad, NativeRenderListener slotBase) {
        super(context, ad, slotBase);
    }

    @Override
    public int getIconResId() {
        return R.mipmap.yyad_icon_baidu;
    }

    @Override
    public int getLogoResId() {
        return R.mipmap.yyad_logo_com_bd;
    }

    @Override
    public void onExit() {
        super.onExit();
    }
}
