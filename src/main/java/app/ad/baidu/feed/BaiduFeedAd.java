/*
 * Baidu version of the bookshelf cover ad: getViewWidth and getViewHeight return the Baidu icon
 * and logo mipmap resource ids, not sizes, for BookShelfCover.
 */
package app.ad.baidu.feed;

import android.content.Context;

import com.evveza.ad.R;

import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeRenderListener;
import ad.mix.bookshelf.BookShelfCover;

public class BaiduFeedAd extends BookShelfCover<NativeAd2> {

    public BaiduFeedAd(Context context, NativeAd2 nativeAd2, NativeRenderListener listener) {
        super(context, nativeAd2, listener);
    }

    @Override
    public int getViewWidth() {
        return R.mipmap.yyad_icon_baidu;
    }

    @Override
    public int getViewHeight() {
        return R.mipmap.yyad_logo_com_bd;
    }

}
