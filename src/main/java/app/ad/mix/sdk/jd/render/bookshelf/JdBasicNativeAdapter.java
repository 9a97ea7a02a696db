package app.ad.mix.sdk.jd.render.bookshelf;

import android.content.Context;

import com.evveza.ad.R;

import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeRenderListener;
import ad.mix.bookshelf.BookShelfCover;

/**
 * Bookshelf cover renderer of the JD ads: the default icon and the JD logo (mipmap ids, as the
 * other platforms' bookshelf renderers give them).
 */
public class JdBasicNativeAdapter extends BookShelfCover<NativeAd2> {
    public JdBasicNativeAdapter(Context context, NativeAd2 nativeAd2, NativeRenderListener listener) {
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
