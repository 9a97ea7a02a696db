/*
 * Displays a Baidu native ad through the AcrossAdView layout. It supplies Baidu's icon and logo
 * drawables and leaves exit handling entirely to the parent class.
 */
package app.ad.baidu.nativecard;

import android.content.Context;

import com.evveza.ad.R;

import ad.view.callback2.NativeRenderListener;
import ad.mix.dual.AcrossAdView;

public class BaiduNativeShakeAd extends AcrossAdView<BaiduNativeRenderer> {

    public boolean hasExposed = false;

    public BaiduNativeShakeAd(Context context, BaiduNativeRenderer ad, NativeRenderListener slotBase) {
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
