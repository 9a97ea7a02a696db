/*
 * Binds the shared bookshelf cover view to this ad source by supplying its logo and icon
 * drawables; layout and rendering stay in BookShelfCover, which receives the context, ad and
 * render listener unchanged.
 */
package sdk.ad.core.view.platform.csj.icon;

import android.content.Context;

import com.evveza.ad.R;

import ad.view.callback2.NativeRenderListener;
import app.ad.core.base.NativeAd2;
import ad.mix.bookshelf.BookShelfCover;

/**
 * 穿山甲书架封面
 */
public class IconCoverAd extends BookShelfCover<NativeAd2> {
    
    public IconCoverAd(Context context, NativeAd2 nativeAd, NativeRenderListener renderListener) {
        super(context, nativeAd, renderListener);
    }
    
    @Override
    public int getLogoResId() {
        return R.mipmap.yyad_logo_com_tt;
    }
    
    @Override
    public int getIconResId() {
        return R.mipmap.yyad_icon_csj;
    }
}
