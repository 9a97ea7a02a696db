/*
 * Renders a native SDK ad inside the HighLightScreenAd layout and binds it to the SDK's ad view.
 * After the base onExit runs, it loads the logo when a URL exists and pins it to the bottom-end
 * corner at 11 dp tall. For any nonzero shake switch it shows the shake group, icon and tip text,
 * and adds all three to clickViews. The root view is bound last. iconsShown then decides whether
 * onResume and bindView call InstrumentationHook.
 */
package ad.view.logo.triple;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alimm.tanx.core.ad.view.TanxAdView;
import com.evveza.ad.R;
import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

import ad.view.callback2.NativeRenderListener;
import ad.common.InstrumentationHook;
import ad.mix.dual.HighLightScreenAd;
import ads.sdk.core.provider.tanx.nativead.NativeAdData2;

public class TripleLogoBannerC extends HighLightScreenAd<NativeAdData2> {

    /**
     * Set only in onExit when the shake views are revealed; nothing in this class clears it.
     */
    public boolean iconsShown;

    public TripleLogoBannerC(Context context, NativeAdData2 nativeAd, NativeRenderListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public void onExit() {
        super.onExit();

        // TextUtils.isEmpty treats null and "" alike, so either one skips the logo load.
        if (!TextUtils.isEmpty(nativeAd.getLogoUrl())) {
            YYImageUtil.loadImage(getViewContext(), nativeAd.getLogoUrl(), logoView);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, YYUtils.dp2px(11.0F));
        layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
        layoutParams.setMarginEnd(0);
        logoView.setLayoutParams(layoutParams);
        logoView.setAdjustViewBounds(true);
        // Any nonzero value shows the shake views, so a switch of -1 shows them here, while the
        // single-logo banners, which test for greater than zero, would hide them.
        if (nativeAd.getAdInfo().getShakeSwitch() != 0) {
            iconsShown = true;
            shakeGroup.setVisibility(View.VISIBLE);
            shakeView.setVisibility(View.VISIBLE);
            shakeTipText.setVisibility(View.VISIBLE);
            // The group, icon and tip text each become click targets, in that order.
            clickViews.add(shakeGroup);
            clickViews.add(shakeView);
            clickViews.add(shakeTipText);
        }
        // The root view must be a TanxAdView, otherwise this cast throws ClassCastException.
        nativeAd.bindAdView((TanxAdView) view);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (iconsShown) {
            // Needs both the shake views shown and the inherited resumed flag; bindView below
            // checks only iconsShown.
            if (resumed)
                InstrumentationHook.setUnknownEvokeHoldInReadActivity(false);
        }
    }

    @Override
    public void bindView() {
        super.bindView();
        if (iconsShown)
            InstrumentationHook.setUnknownEvokeHoldInReadActivity(false);
    }

    @Override
    public int getDefaultIconRes() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int getDefaultLogoRes() {
        return R.mipmap.yyad_logo_com_default;
    }
}
