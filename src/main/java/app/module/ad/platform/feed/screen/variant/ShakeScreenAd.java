/*
 * Renders a FeedAdMetrics ad on HighLightScreenAd, using the source icon and logo resource values
 * as width and height. onExit places the logo at the bottom-end corner. When the ad supports
 * shaking, it also sets supportsShake, shows the three shake views and adds them to clickViews.
 * bindView and onResume read that flag and call
 * InstrumentationHook.setUnknownEvokeHoldInReadActivity(false) only once it is set.
 */
package app.module.ad.platform.feed.screen.variant;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

import ad.view.callback2.NativeRenderListener;
import ad.common.InstrumentationHook;
import app.ad.feed.api.FeedAdMetrics;
import ad.mix.dual.HighLightScreenAd;

public class ShakeScreenAd extends HighLightScreenAd<FeedAdMetrics> {
    /**
     * Starts false, is set to true only in onExit, and is never reset here.
     */
    public boolean supportsShake;

    public ShakeScreenAd(Context context, FeedAdMetrics nativeAd, NativeRenderListener listener) {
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
    public void onResume() {
        super.onResume();

        // Both the flag and the inherited resumed field must be true; if either is false, the hook
        // call is skipped.
        if (supportsShake && resumed) {
            InstrumentationHook.setUnknownEvokeHoldInReadActivity(false);
        }
    }

    @Override
    public void bindView() {
        super.bindView();

        if (supportsShake) {
            InstrumentationHook.setUnknownEvokeHoldInReadActivity(false);
        }
    }

    @Override
    public void onExit() {
        super.onExit();
        if (!TextUtils.isEmpty(nativeAd.getLogoUrl())) {
            YYImageUtil.loadImage(getViewContext(), nativeAd.getLogoUrl(), logoView);
        }
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, YYUtils.dp2px(11.0F));
        logoParams.gravity = Gravity.BOTTOM | Gravity.END;
        logoParams.setMarginEnd(0);
        logoView.setLayoutParams(logoParams);
        logoView.setAdjustViewBounds(true);

        // Returns after the logo setup, so an ad without shake support changes no shake view and
        // adds no click views.
        if (!nativeAd.isSupportShake()) {
            return;
        }

        supportsShake = true;

        shakeGroup.setVisibility(View.VISIBLE);
        shakeView.setVisibility(View.VISIBLE);
        shakeTipText.setVisibility(View.VISIBLE);

        clickViews.add(shakeGroup);
        clickViews.add(shakeView);
        clickViews.add(shakeTipText);
    }
}
