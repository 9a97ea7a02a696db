/*
 * Renders a native ad holder in the cross-screen layout of AcrossAdView and adds a coupon state
 * plus lookups for an across button and a live-coupon block. onEnter runs the base setup and then
 * finds those six child views by id. onExit, after the base class, gives a MediaView parent the
 * native ad. When the win price is positive it sets showCoupon and shows the shake group, icon and
 * tip, making all three clickable. bindView and onResume pass false to InstrumentationHook while
 * the flag is set.
 */
package app.ad.huichuan.feed.two;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.elravo.api.MediaView;
import com.evveza.ad.R;

import ad.common.InstrumentationHook;
import ad.mix.dual.AcrossAdView;
import ad.view.callback2.NativeRenderListener;
import app.ad.huichuan.nativead.api.NativeAdHolder;

public class FeedStyleFourView extends AcrossAdView<NativeAdHolder> {

    public boolean showCoupon;

    /**
     * These three fields are null until onEnter has looked them up, so reading them earlier gives
     * null.
     */
    public ViewGroup acrossButton;
    public AppCompatImageView acrossButtonIcon;
    public TextView acrossButtonText;

    /**
     * The live-coupon container and its two text views are filled by the same onEnter lookup as
     * the button fields.
     */
    public ViewGroup liveCoupon;
    public TextView liveCouponAmount;
    public TextView liveCouponFlag;

    public FeedStyleFourView(Context context, NativeAdHolder nativeAd, NativeRenderListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public int getViewWidth() {
        // Supplies a mipmap resource id to the base class through this hook, not a pixel width.
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int getViewHeight() {
        return R.mipmap.yyad_logo_com_hc;
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumed is read after super.onResume(), so it reflects whatever the base class set
        // during this call.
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
    public void onEnter() {
        // super.onEnter() runs first so the layout exists before findChild searches it; if an id
        // is absent, the matching field keeps whatever findChild returns.
        super.onEnter();
        acrossButton = findChild(R.id.ad_mix_screen_mixture_across_btn);
        acrossButtonIcon = findChild(R.id.ad_mix_screen_mixture_across_btn_left);
        acrossButtonText = findChild(R.id.ad_mix_screen_mixture_across_btn_text);

        liveCoupon = findChild(R.id.ad_mix_screen_mixture_across_live_coupon);
        liveCouponAmount = findChild(R.id.ad_mix_screen_mixture_across_live_coupon_amount);
        liveCouponFlag = findChild(R.id.ad_mix_screen_mixture_across_live_coupon_flag);
    }

    @Override
    public void onExit() {
        super.onExit();

        if (parentView instanceof MediaView) {
            ((MediaView) parentView).setNativeAd(nativeAd.getNativeAd());
        }

        // A win price of zero or less leaves the shake views hidden and unclickable, and
        // showCoupon unchanged.
        if (nativeAd.getAdData().getWinPrice() > 0) {
            showCoupon = true;
            shakeGroup.setVisibility(View.VISIBLE);
            shakeView.setVisibility(View.VISIBLE);
            shakeTipText.setVisibility(View.VISIBLE);
            clickViews.add(shakeGroup);
            clickViews.add(shakeView);
            clickViews.add(shakeTipText);
        }

    }

}
