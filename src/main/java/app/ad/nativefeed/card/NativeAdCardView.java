/*
 * Banner-style card view on NormalBannerView that swaps its button group for a dedicated download
 * button when the ad's behavior code is 12, and returns two mipmap resource ids from getViewWidth
 * and getViewHeight.
 */
package app.ad.nativefeed.card;

import android.content.Context;
import android.view.View;

import com.evveza.ad.R;

import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeRenderListener;
import ad.view.base.single.NormalBannerView;

public class NativeAdCardView extends NormalBannerView<NativeAd2> {

    public NativeAdCardView(final Context context, final NativeAd2 nativeAd, final NativeRenderListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public void onEnter() {
        super.onEnter();
        // This runs after super.onEnter so the base views exist, and the added button joins
        // clickViews alongside whatever the base class registered.
        if (nativeAd.getAdData().getBehavior() == 12) {
            buttonGroup.setVisibility(View.GONE);
            honorDownloadButton.setVisibility(View.VISIBLE);
            clickViews.add(honorDownloadButton);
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
