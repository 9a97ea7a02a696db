/*
 * Shows a Baidu native ad as a NormalBannerView feed item, supplying Baidu's icon and logo
 * drawables. onExit only delegates to the parent implementation.
 */
package app.ad.baidu.nativeflow;

import android.content.Context;

import com.evveza.ad.R;

import ad.view.callback2.NativeRenderListener;
import ad.view.base.single.NormalBannerView;
import app.ad.baidu.nativecard.BaiduNativeRenderer;

public class BaiduNativeFeedAd extends NormalBannerView<BaiduNativeRenderer> {

    public BaiduNativeFeedAd(Context context, BaiduNativeRenderer ad, NativeRenderListener slotBase) {
        super(context, ad, slotBase);
    }

    @Override
    public void onExit() {
        super.onExit();
    }

    @Override
    public int getIconResId() {
        return R.mipmap.yyad_icon_baidu;
    }

    @Override
    public int getLogoResId() {
        return R.mipmap.yyad_logo_com_bd;
    }
}
