/*
 * Renders a native ad holder in the highlighted full-screen layout of HighLightScreenAd and adds a
 * coupon state. onExit, after the base class, hands the native ad to a MediaView parent. Unless
 * the win price is exactly zero, it then sets showCoupon and shows the shake group, icon and tip
 * text, adding all three to clickViews. bindView and onResume pass false to InstrumentationHook
 * while showCoupon is set.
 */
package app.ad.huichuan.feed.two;

import android.content.Context;
import android.view.View;

import com.elravo.api.MediaView;
import com.evveza.ad.R;

import ad.common.InstrumentationHook;
import ad.mix.dual.HighLightScreenAd;
import ad.view.callback2.NativeRenderListener;
import app.ad.huichuan.nativead.api.NativeAdHolder;

public class FeedStyleFiveView extends HighLightScreenAd<NativeAdHolder> {
    public boolean showCoupon;

    public FeedStyleFiveView(Context context, NativeAdHolder nativeAd, NativeRenderListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public int getViewWidth() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int getViewHeight() {
        // Supplies a mipmap resource id to the base class through this hook, not a pixel height.
        return R.mipmap.yyad_logo_com_hc;
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumed is read after super.onResume() so that it reflects the base class's state for
        // this resume.
        if (showCoupon && resumed) {
            InstrumentationHook.setUnknownEvokeHoldInReadActivity(false);
        }
    }

    @Override
    public void bindView() {
        super.bindView();
        if (showCoupon) {
            InstrumentationHook.setUnknownEvokeHoldInReadActivity(false);
        }
    }

    @Override
    public void onExit() {
        super.onExit();
        if (parentView instanceof MediaView) {
            ((MediaView) parentView).setNativeAd(nativeAd.getNativeAd());
        }

        // Only an exact zero returns early, so a negative win price still reaches the coupon setup
        // below, unlike the > 0 check in the banner styles.
        if (nativeAd.getAdData().getWinPrice() == 0) {
            return;
        }

        // The group, icon and tip text are each made visible and clickable, so a tap on any of
        // them counts as an ad click.
        showCoupon = true;
        shakeGroup.setVisibility(View.VISIBLE);
        shakeView.setVisibility(View.VISIBLE);
        shakeTipText.setVisibility(View.VISIBLE);
        clickViews.add(shakeGroup);
        clickViews.add(shakeView);
        clickViews.add(shakeTipText);
    }
}
