/*
 * BookShelfListStyle renderer for NativeAdData2. Its onExit runs the base version, then places the
 * ad's logo at the bottom end and binds the ad to the view.
 */
package qa.qw.q0.qg.qo.qc.logoa;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.alimm.tanx.core.ad.view.TanxAdView;
import com.evveza.ad.R;
import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

import ad.view.callback2.NativeRenderListener;
import ad.mix.bookshelf.BookShelfListStyle;
import ads.sdk.core.provider.tanx.nativead.NativeAdData2;

public class TanxNativeLogoViewB extends BookShelfListStyle<NativeAdData2> {

    public TanxNativeLogoViewB(Context context, NativeAdData2 nativeAd, NativeRenderListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public void onExit() {
        super.onExit();
        // A null or empty logo URL leaves the image unloaded, but the layout below is applied
        // anyway.
        if (!TextUtils.isEmpty(nativeAd.getLogoUrl())) {
            YYImageUtil.loadImage(getViewContext(), nativeAd.getLogoUrl(), logoView);
        }
        // Fixed 11dp height with wrap-content width; adjustViewBounds lets the width track the
        // image's aspect ratio.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, YYUtils.dp2px(11.0f));
        layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        layoutParams.setMarginEnd(0);
        logoView.setLayoutParams(layoutParams);
        logoView.setAdjustViewBounds(true);
        // Binding needs the inherited view to be a TanxAdView; any other view makes the cast throw
        // ClassCastException.
        nativeAd.bindAdView((TanxAdView) view);
    }

    @Override
    public int getDefaultIcon() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int getDefaultLogo() {
        return R.mipmap.yyad_logo_com_default;
    }
}
