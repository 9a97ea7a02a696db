package app.ad.mix.sdk.jd.render.bookshelf;

import android.content.Context;

import com.evveza.ad.R;

import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeRenderListener;
import ad.mix.bookshelf.BookShelfListStyle;

/**
 * Bookshelf list-style renderer of the JD ads: the default icon and the JD logo (mipmap ids).
 */
public class JdStandardNativeAdapter extends BookShelfListStyle<NativeAd2> {
    public JdStandardNativeAdapter(Context context, NativeAd2 nativeAd2, NativeRenderListener listener) {
        super(context, nativeAd2, listener);
    }

    @Override
    public int getViewWidth() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int getViewHeight() {
        return R.mipmap.yyad_logo_com_jd;
    }
}
