/*
 * Adapts the bookshelf list-style ad view to this ad source by returning its icon and logo
 * drawables; everything else, including layout and rendering, comes from BookShelfListStyle via
 * the constructor.
 */
package sdk.ad.core.view.platform.csj.icon;

import android.content.Context;

import com.evveza.ad.R;

import ad.view.callback2.NativeRenderListener;
import app.ad.core.base.NativeAd2;
import ad.mix.bookshelf.BookShelfListStyle;

/**
 * 穿山甲书架列表
 */
public class IconListAd extends BookShelfListStyle<NativeAd2> {
    
    public IconListAd(Context context, NativeAd2 nativeAd, NativeRenderListener renderListener) {
        super(context, nativeAd, renderListener);
    }
    
    
    @Override
    public int getIconResId() {
        return R.mipmap.yyad_icon_csj;
    }
    
    @Override
    public int getLogoResId() {
        return R.mipmap.yyad_logo_com_tt;
    }
}
