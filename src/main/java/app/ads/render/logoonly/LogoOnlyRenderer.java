/*
 * Renders a bookshelf cover for FeedAdMetrics, sized from getSourceIconRes and getSourceLogoRes.
 * After the base onExit, it loads the ad's logo URL into logoView and anchors the logo at the
 * bottom end corner with an 11dp height and no end margin.
 */
package app.ads.render.logoonly;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

import ad.view.callback2.NativeRenderListener;
import app.ad.feed.api.FeedAdMetrics;
import ad.mix.bookshelf.BookShelfCover;

public class LogoOnlyRenderer extends BookShelfCover<FeedAdMetrics> {

    public LogoOnlyRenderer(Context context, FeedAdMetrics nativeAd, NativeRenderListener renderListener) {
        super(context, nativeAd, renderListener);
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

        // The layout below runs even when the URL is empty and no image is loaded.
        if (!TextUtils.isEmpty(nativeAd.getLogoUrl())) {
            YYImageUtil.loadImage(getViewContext(), nativeAd.getLogoUrl(), logoView);
        }

        // adjustViewBounds with WRAP_CONTENT width keeps the logo's aspect ratio at the fixed 11dp
        // height.
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, YYUtils.dp2px(11));
        logoParams.gravity = Gravity.END | Gravity.BOTTOM;
        logoParams.setMarginEnd(0);
        logoView.setLayoutParams(logoParams);
        logoView.setAdjustViewBounds(true);
    }

}
