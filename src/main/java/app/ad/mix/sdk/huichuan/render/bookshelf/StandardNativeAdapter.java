/*
 * List-style bookshelf renderer for a NativeAd2. It returns the same icon and logo mipmaps as
 * BasicNativeAdapter from getViewWidth and getViewHeight, and inherits the rest from
 * BookShelfListStyle.
 */
package app.ad.mix.sdk.huichuan.render.bookshelf;

import android.content.Context;

import com.evveza.ad.R;

import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeRenderListener;
import ad.mix.bookshelf.BookShelfListStyle;

public class StandardNativeAdapter extends BookShelfListStyle<NativeAd2> {
    public StandardNativeAdapter(Context context, NativeAd2 nativeAd2, NativeRenderListener listener) {
        super(context, nativeAd2, listener);
    }

    @Override
    public int getViewWidth() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int getViewHeight() {
        return R.mipmap.yyad_logo_com_hc;
    }
}
