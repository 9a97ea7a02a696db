/*
 * Renders a FeedAdMetrics ad on DualAcrossScreen and sizes itself from the ad's source icon and
 * logo resource values. onExit runs the parent's step first, then loads the logo image when a URL
 * exists and pins logoView to the bottom-end corner.
 */
package app.module.ad.platform.feed.screen.variant;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

import ad.view.callback2.NativeRenderListener;
import app.ad.feed.api.FeedAdMetrics;
import ad.mix.dual.DualAcrossScreen;

public class LogoAdView extends DualAcrossScreen<FeedAdMetrics> {
    public LogoAdView(Context context, FeedAdMetrics nativeAd, NativeRenderListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public int getViewWidth() {
        // The icon and logo drawables come straight from the ad's getSourceIconRes and
        // getSourceLogoRes.
        return nativeAd.getSourceIconRes();
    }

    @Override
    public int getViewHeight() {
        return nativeAd.getSourceLogoRes();
    }

    @Override
    public void onExit() {
        super.onExit();

        // The layout below is still applied when this load is skipped for a null or empty URL.
        if (!TextUtils.isEmpty(nativeAd.getLogoUrl())) {
            YYImageUtil.loadImage(getViewContext(), nativeAd.getLogoUrl(), logoView);
        }
        // Only the height is fixed, at dp2px(11.0F); the width wraps, and adjustViewBounds lets
        // the view fit its bounds to the image.
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, YYUtils.dp2px(11.0F));
        logoParams.gravity = Gravity.BOTTOM | Gravity.END;
        logoParams.setMarginEnd(0);
        logoView.setLayoutParams(logoParams);
        logoView.setAdjustViewBounds(true);
    }
}
