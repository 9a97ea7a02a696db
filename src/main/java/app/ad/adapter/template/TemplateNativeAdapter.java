/*
 * Hands a NativeAd2 and its listener to BookShelfCover and overrides the two size getters so that
 * each returns a mipmap resource id, as the other template adapter does.
 */
package app.ad.adapter.template;

import android.content.Context;

import com.evveza.ad.R;

import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeRenderListener;
import ad.mix.bookshelf.BookShelfCover;

public class TemplateNativeAdapter extends BookShelfCover<NativeAd2> {

    public TemplateNativeAdapter(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public int getViewWidth() {
        // This is a drawable resource id, not a measured width in pixels.
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int getViewHeight() {
        return R.mipmap.yyad_logo_com_qtt;
    }
}
