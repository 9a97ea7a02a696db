/*
 * Specialises BookShelfListStyle for NativeAd2 ads: the constructor forwards context, ad and
 * listener unchanged, and the width and height hooks return fixed mipmap resource ids.
 */
package app.ad.sdk.partner.common.render.bookshelf;

import android.content.Context;

import com.evveza.ad.R;

import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeRenderListener;
import ad.mix.bookshelf.BookShelfListStyle;

public class BookShelfListFeedAd extends BookShelfListStyle<NativeAd2> {

    public BookShelfListFeedAd(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public int getViewWidth() {
        // Returns the icon resource id as is; BookShelfListStyle decides how it is read.
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int getViewHeight() {
        return R.mipmap.yyad_logo_com_bz;
    }
}
