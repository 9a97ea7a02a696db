/*
 * Renders a FeedAdMetrics ad through MixScreenDualVerticalAdView, using the ad's source icon
 * resource value as width and its source logo resource value as height. Its onExit first runs the
 * parent's version, then loads the logo image and positions the logo field.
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
import ad.mix.dual.MixScreenDualVerticalAdView;

public class LogoBottomAdView extends MixScreenDualVerticalAdView<FeedAdMetrics> {
    public LogoBottomAdView(Context context, FeedAdMetrics nativeAd, NativeRenderListener listener) {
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

        // A null or empty logo URL skips only the image load; the layout parameters below still
        // apply.
        if (!TextUtils.isEmpty(nativeAd.getLogoUrl())) {
            YYImageUtil.loadImage(getViewContext(), nativeAd.getLogoUrl(), logo);
        }
        // A fixed height of dp2px(11.0F), a wrapped width, bottom-end gravity and no end margin
        // put the logo flush in the corner.
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, YYUtils.dp2px(11.0F));
        logoParams.gravity = Gravity.BOTTOM | Gravity.END;
        logoParams.setMarginEnd(0);
        logo.setLayoutParams(logoParams);
        logo.setAdjustViewBounds(true);
    }
}
