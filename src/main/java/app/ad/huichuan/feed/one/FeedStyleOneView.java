/*
 * Renders a native ad holder as a single banner on top of NormalBannerView and adds a coupon
 * state. onExit, after the base class, passes the native ad to a MediaView parent. When the win
 * price is positive it sets showCoupon, shows shakeView and makes it clickable. While that flag is
 * set, bindView and onResume both pass false to InstrumentationHook.
 */
package app.ad.huichuan.feed.one;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.elravo.api.MediaView;
import com.evveza.ad.R;

import ad.common.InstrumentationHook;
import ad.view.callback2.NativeRenderListener;
import ad.view.base.single.NormalBannerView;
import app.ad.huichuan.nativead.api.NativeAdHolder;

public class FeedStyleOneView extends NormalBannerView<NativeAdHolder> {
    public boolean showCoupon;

    public FeedStyleOneView(Context context, NativeAdHolder nativeAd, NativeRenderListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public int getViewWidth() {
        // Supplies a mipmap resource id to the base class through this hook, not a measured size.
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int getViewHeight() {
        return R.mipmap.yyad_logo_com_hc;
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumed is read after super.onResume(), so it reflects any change the base class made
        // during this call.
        if (showCoupon && resumed) {
            InstrumentationHook.setUnknownEvokeHoldInReadActivity(false);
        }
    }

    @Override
    public void bindView() {
        super.bindView();
        // showCoupon only becomes true in onExit, so this call has effect only when the view is
        // bound again after an exit.
        if (showCoupon) {
            InstrumentationHook.setUnknownEvokeHoldInReadActivity(false);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onExit() {
        super.onExit();
        if (parentView instanceof MediaView) {
            ((MediaView) parentView).setNativeAd(nativeAd.getNativeAd());
        }

        // A win price of zero or less leaves shakeView hidden and out of clickViews, and
        // showCoupon keeps its current value.
        if (nativeAd.getAdData().getWinPrice() > 0) {
            showCoupon = true;
            shakeView.setVisibility(View.VISIBLE);
            clickViews.add(shakeView);
        }
    }
}
