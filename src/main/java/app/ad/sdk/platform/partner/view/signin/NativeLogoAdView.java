/*
 * Sign-in style native view over FeedAdMetrics. On exit it loads the ad's logo into the logo view
 * and pins that view with fixed layout parameters.
 */
package app.ad.sdk.platform.partner.view.signin;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

import ad.view.callback2.NativeRenderListener;
import qa.qw.q0.qg.qa.qa.signin.SignInAdRender;
import app.ad.feed.api.FeedAdMetrics;

public class NativeLogoAdView extends SignInAdRender<FeedAdMetrics> {
    public NativeLogoAdView(Context context, FeedAdMetrics ad, NativeRenderListener nativeRenderListener) {
        super(context, ad, nativeRenderListener);
    }

    @Override
    public void onExit() {
        super.onExit();
        // super.onExit runs first. The logo image is loaded only when the logo URL is non-empty,
        // but the layout settings below apply either way.
        if (!TextUtils.isEmpty(this.nativeAd.getLogoUrl())) {
            YYImageUtil.loadImage(getViewContext(), this.nativeAd.getLogoUrl(), this.logoView);
        }
        // The logo wraps its width at a fixed height of 11 dp with no end margin, and
        // adjustViewBounds lets the width follow the image's aspect ratio.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, YYUtils.dp2px(11.0f));
        layoutParams.gravity = 8388693;
        layoutParams.setMarginEnd(0);
        this.logoView.setLayoutParams(layoutParams);
        this.logoView.setAdjustViewBounds(true);
    }

    @Override
    public int getViewWidth() {
        // The icon drawable comes from the ad's source icon.
        return this.nativeAd.getSourceIconRes();
    }

    @Override
    public int getViewHeight() {
        // The height reported to the layout is the ad source's logo drawable id.
        return this.nativeAd.getSourceLogoRes();
    }
}
