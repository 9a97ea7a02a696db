/*
 * Native ad view that inherits all layout and behaviour from BookShelfListStyle, overriding only
 * the mipmap resource ids used for the icon and logo.
 */
package app.ad.kuaishou.small;

import android.content.Context;

import com.evveza.ad.R;

import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeRenderListener;
import ad.mix.bookshelf.BookShelfListStyle;

public class KsSmallImageView extends BookShelfListStyle<NativeAd2> {

    public KsSmallImageView(Context context, NativeAd2 data, NativeRenderListener listener) {
        super(context, data, listener);
    }

    @Override
    public int getIconResId() {
        return R.mipmap.yyad_icon_kuaishou;
    }

    @Override
    public int getLogoResId() {
        return R.mipmap.yyad_logo_com_ks;
    }
}
