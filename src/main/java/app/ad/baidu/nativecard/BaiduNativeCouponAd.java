/*
 * Shows a Baidu native ad in the HighLightScreenAd layout. On exit it attaches one extra
 * Baidu-rendered widget when one is available, trying an e-commerce view, then a coupon float
 * view, then a flip-page view. onEnter has to run before onExit because it looks up the coupon and
 * flip containers that onExit fills. After that a shake view is added at most once per instance,
 * and only when the ad data reports a nonzero win price.
 */
package app.ad.baidu.nativecard;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.evveza.ad.R;
import com.evveza.common.YYUtils;

import ad.view.callback2.NativeRenderListener;
import ad.mix.dual.HighLightScreenAd;

public class BaiduNativeCouponAd extends HighLightScreenAd<BaiduNativeRenderer> {

    /**
     * Set on the first onExit that gets past the win-price check, so later onExit calls never add
     * a second shake view to shakeGroup.
     */
    public boolean shakeShown = false;
    public FrameLayout couponGroup;
    public FrameLayout flipGroup;

    public BaiduNativeCouponAd(Context context, BaiduNativeRenderer ad, NativeRenderListener slotBase) {
        super(context, ad, slotBase);
    }

    @Override
    public int getIconResId() {
        return R.mipmap.yyad_icon_baidu;
    }

    @Override
    public int getLogoResId() {
        return R.mipmap.yyad_logo_com_bd;
    }

    @Override
    public void onEnter() {
        super.onEnter();

        // Both containers stay null until this runs, and onExit dereferences couponGroup or
        // flipGroup whenever a widget is rendered.
        couponGroup = (FrameLayout) findChild(R.id.ad_mix_screen_high_light_coupon_group);
        flipGroup = (FrameLayout) findChild(R.id.ad_mix_screen_high_light_flip_group);
    }

    @Override
    public void onExit() {
        super.onExit();
        // One no-op listener is shared by the e-commerce and coupon renderers, so shake callbacks
        // from either are ignored.
        NativeResponse.AdShakeViewListener shakeViewListener =
                () -> {
                };
        View commerceView = nativeAd.renderECommerceView(shakeViewListener);
        if (commerceView != null) {
            // The pivot is set to the top-left corner so the 0.38 scale shrinks the view toward
            // that corner rather than its center. For example, a view 200 px wide draws about 76
            // px wide.
            commerceView.setPivotX(0);
            commerceView.setPivotY(0);
            commerceView.setScaleX(0.38f);
            commerceView.setScaleY(0.38f);
            couponGroup.addView(commerceView);
            couponGroup.setVisibility(View.VISIBLE);
        } else {
            View couponFloatView = nativeAd.renderCouponFloatView(shakeViewListener);
            if (couponFloatView != null) {
                couponGroup.addView(couponFloatView);
                couponGroup.setVisibility(View.VISIBLE);
            } else {
                // Reached only when both the e-commerce view and the coupon view came back null.
                // The flip page goes into flipGroup, not couponGroup.
                View flipPageView = nativeAd.renderFlipPageView();
                if (flipPageView != null) {
                    // logo位置调整至左下
                    FrameLayout.LayoutParams logoParams = (FrameLayout.LayoutParams) logoView.getLayoutParams();
                    // Assigning BOTTOM alone replaces every earlier gravity flag, including any
                    // horizontal one.
                    logoParams.gravity = Gravity.BOTTOM;
                    logoView.setLayoutParams(logoParams);
                    logoView.setBackgroundResource(R.mipmap.yyad_logo_com_bd_left);

                    flipGroup.addView(flipPageView);
                    flipGroup.setVisibility(View.VISIBLE);
                }
            }
        }

        // The widget above is attached first, so ads with a zero win price still get it and skip
        // only the shake view.
        if (nativeAd.getAdData().getWinPrice() == 0) return;
        if (shakeShown) return;
        shakeShown = true;
        // The shake view is rendered at 90 dp and placed in a 100 dp square slot, raised 16 dp
        // from the bottom edge.
        int shakeWidth = YYUtils.dp2px(90);
        int shakeHeight = shakeWidth;
        int shakeMargin = YYUtils.dp2px(16);
        int shakeGroupWidth = YYUtils.dp2px(100);
        int shakeGroupHeight = shakeGroupWidth;
        View shakeView = nativeAd.renderShakeView(shakeWidth, shakeHeight, () -> {
        });
        if (shakeView != null) {
            shakeGroup.setVisibility(View.VISIBLE);
            shakeGroup.addView(shakeView);
            // The layout size is the 100 dp slot, not the 90 dp size passed to renderShakeView,
            // and it is centered horizontally at the bottom.
            FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams(shakeGroupWidth, shakeGroupHeight);
            viewParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            viewParams.setMargins(0, 0, 0, shakeMargin);
            shakeView.setLayoutParams(viewParams);
            // Registered only when a shake view was actually rendered.
            clickViews.add(shakeGroup);
        }
    }
}
