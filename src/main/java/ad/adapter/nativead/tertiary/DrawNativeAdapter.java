/*
 * Shows a NativeAd2 in the BookShelfCover style by passing the context, ad and listener to the
 * superclass, with both size methods returning the fixed icon and logo mipmap resource ids.
 */
package ad.adapter.nativead.tertiary;

import android.content.Context;

import com.evveza.ad.R;

import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeRenderListener;
import ad.mix.bookshelf.BookShelfCover;

public class DrawNativeAdapter extends BookShelfCover<NativeAd2> {
    public DrawNativeAdapter(Context context, final NativeAd2 data, NativeRenderListener listener) {
        super(context, data, listener);
    }

    @Override
    public int getViewWidth() {
        return R.mipmap.yyad_icon_vivo;
    }

    @Override
    public int getViewHeight() {
        return R.mipmap.yyad_logo_com_vv;
    }
}
