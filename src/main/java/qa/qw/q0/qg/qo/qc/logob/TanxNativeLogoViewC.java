/*
 * SignInAdRender renderer for NativeAdData2. After the base onExit, it puts the ad's logo in a
 * small bottom-end slot and binds the ad to the view.
 */
package qa.qw.q0.qg.qo.qc.logob;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.alimm.tanx.core.ad.view.TanxAdView;
import com.evveza.ad.R;
import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

import ad.view.callback2.NativeRenderListener;
import qa.qw.q0.qg.qa.qa.signin.SignInAdRender;
import ads.sdk.core.provider.tanx.nativead.NativeAdData2;

public class TanxNativeLogoViewC extends SignInAdRender<NativeAdData2> {

    public TanxNativeLogoViewC(Context context, NativeAdData2 nativeAd, NativeRenderListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public void onExit() {
        super.onExit();
        // A null or empty logo URL skips loading, though the sizing below still runs.
        if (!TextUtils.isEmpty(nativeAd.getLogoUrl())) {
            YYImageUtil.loadImage(getViewContext(), nativeAd.getLogoUrl(), logoView);
        }
        // Fixed 11dp height with wrap-content width; adjustViewBounds scales the width to the
        // image's aspect ratio.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, YYUtils.dp2px(11.0f));
        layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        layoutParams.setMarginEnd(0);
        logoView.setLayoutParams(layoutParams);
        logoView.setAdjustViewBounds(true);
        // The inherited view has to be a TanxAdView, or the cast throws ClassCastException.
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
