/*
 * Specialises BookShelfCover for NativeAd2 ads: construction passes straight to the parent, and
 * the width and height hooks answer with two fixed mipmap resource ids.
 */
package app.ad.sdk.partner.common.render.bookshelf;

import android.content.Context;

import com.evveza.ad.R;

import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeRenderListener;
import ad.mix.bookshelf.BookShelfCover;

public class BookShelfCoverFeedAd extends BookShelfCover<NativeAd2> {
    public BookShelfCoverFeedAd(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public int getViewWidth() {
        // Returns the resource id itself; how that id is used is decided in the base class.
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int getViewHeight() {
        return R.mipmap.yyad_logo_com_bz;
    }
}
