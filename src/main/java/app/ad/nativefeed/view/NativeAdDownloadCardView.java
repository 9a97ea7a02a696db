/*
 * Full-width dual view on DualAcrossScreen that, for ads whose behavior code is 12, hides the
 * detail view and shows a download button instead, and returns two mipmap resource ids as its
 * width and height values.
 */
package app.ad.nativefeed.view;

import android.content.Context;
import android.view.View;

import com.evveza.ad.R;

import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeRenderListener;
import ad.mix.dual.DualAcrossScreen;

public class NativeAdDownloadCardView extends DualAcrossScreen<NativeAd2> {

    public NativeAdDownloadCardView(final Context context, final NativeAd2 nativeAd, final NativeRenderListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public void onEnter() {
        super.onEnter();
        // Runs after super.onEnter so the base views exist; adding downloadButton to clickViews
        // keeps a click target available once detailView is hidden.
        if (nativeAd.getAdData().getBehavior() == 12) {
            detailView.setVisibility(View.GONE);
            downloadButton.setVisibility(View.VISIBLE);
            clickViews.add(downloadButton);
        }
    }

    @Override
    public int getViewWidth() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int getViewHeight() {
        return R.mipmap.yyad_logo_com_honor;
    }

}
