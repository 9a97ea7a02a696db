/*
 * BookShelfCover renderer for NativeAdData2. After the base onExit has run, it shows the ad's logo
 * in a small bottom-end slot and binds the ad to its view.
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
import ad.mix.bookshelf.BookShelfCover;
import ads.sdk.core.provider.tanx.nativead.NativeAdData2;

public class TanxNativeLogoViewA extends BookShelfCover<NativeAdData2>{


    public TanxNativeLogoViewA(Context context, NativeAdData2 nativeAd, NativeRenderListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public void onExit() {
        super.onExit();
        // A null or empty logo URL skips the image load, but the sizing below still applies.
        if (!TextUtils.isEmpty(nativeAd.getLogoUrl())) {
            YYImageUtil.loadImage(getViewContext(), nativeAd.getLogoUrl(), logoView);
        }
        // Fixed 11dp height with wrap-content width; with adjustViewBounds, the width follows the
        // image's aspect ratio.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, YYUtils.dp2px(11.0f));
        layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        layoutParams.setMarginEnd(0);
        logoView.setLayoutParams(layoutParams);
        logoView.setAdjustViewBounds(true);
        // The inherited view must be a TanxAdView, or the cast throws ClassCastException.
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
