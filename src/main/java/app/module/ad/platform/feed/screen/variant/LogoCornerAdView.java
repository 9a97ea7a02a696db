/*
 * Displays a FeedAdMetrics ad via AcrossAdView, with width and height taken from the ad's source
 * icon and source logo resource values. onExit extends the parent's exit step by loading the logo
 * and anchoring logoView at the bottom-end corner.
 */
package app.module.ad.platform.feed.screen.variant;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

import ad.view.callback2.NativeRenderListener;
import app.ad.feed.api.FeedAdMetrics;
import ad.mix.dual.AcrossAdView;

public class LogoCornerAdView extends AcrossAdView<FeedAdMetrics> {
    public LogoCornerAdView(Context context, FeedAdMetrics nativeAd, NativeRenderListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public int getViewWidth() {
        return nativeAd.getSourceIconRes();
    }

    @Override
    public int getViewHeight() {
        return nativeAd.getSourceLogoRes();
    }

    @Override
    public void onExit() {
        super.onExit();

        // The load is skipped for a null or empty URL, but the sizing below is still applied.
        if (!TextUtils.isEmpty(nativeAd.getLogoUrl())) {
            YYImageUtil.loadImage(getViewContext(), nativeAd.getLogoUrl(), logoView);
        }
        // The height is fixed at dp2px(11.0F) and the width wraps; adjustViewBounds lets the view
        // fit its bounds to the image.
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, YYUtils.dp2px(11.0F));
        logoParams.gravity = Gravity.BOTTOM | Gravity.END;
        logoParams.setMarginEnd(0);
        logoView.setLayoutParams(logoParams);
        logoView.setAdjustViewBounds(true);
    }
}
