/*
 * Text banner variant for a NativeAd2 that inherits everything from BookShelfListStyle and
 * overrides only the height and width, returning fixed R.mipmap constants, with no shake flag or
 * pendant handling.
 */
package app.ad.mix.banner.text;

import android.content.Context;

import com.evveza.ad.R;

import ad.view.callback2.NativeRenderListener;
import app.ad.core.base.NativeAd2;
import ad.mix.bookshelf.BookShelfListStyle;

public class TextBannerAltAd extends BookShelfListStyle<NativeAd2> {

    public TextBannerAltAd(Context context, NativeAd2 nativeAd, NativeRenderListener renderListener) {
        super(context, nativeAd, renderListener);
    }

    @Override
    public int getViewHeight() {
        return R.mipmap.yyad_logo_com_gdt;
    }

    @Override
    public int getViewWidth() {
        return R.mipmap.yyad_icon_gdt;
    }
}
