/*
 * Image banner over DualBannerView for a NativeAd2. It adds a shakeEnabled switch that triggers
 * InstrumentationHook.setUnknownEvokeHoldInReadActivity(false) on bind, and on resume while
 * showing. On exit it loads the pendant image into pendantView and makes that view visible.
 */
package app.ad.mix.banner.shake;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evveza.ad.R;
import com.evveza.common.glide.YYImageUtil;

import ad.common.InstrumentationHook;
import ad.view.callback2.NativeRenderListener;
import app.ad.core.base.NativeAd2;
import ad.view.base.single.DualBannerView;

public class ImageBannerAd extends DualBannerView<NativeAd2> {
    /**
     * Public and false by default, so the hook calls stay off unless a caller enables them.
     */
    public boolean shakeEnabled;

    public ImageBannerAd(Context context, NativeAd2 nativeAd, NativeRenderListener renderListener) {
        super(context, nativeAd, renderListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shakeEnabled && showing){
            InstrumentationHook.setUnknownEvokeHoldInReadActivity(false);
        }
    }

    @Override
    public void bindView() {
        super.bindView();
        // Here the hook fires on every bind while the flag is true, whether or not the ad is
        // showing.
        if (shakeEnabled){
            InstrumentationHook.setUnknownEvokeHoldInReadActivity(false);
        }
    }

    @Override
    public void onExit() {
        super.onExit();
        String tickAd = nativeAd.getPendantImageUrl();
        // A null or empty URL leaves pendantView's visibility untouched.
        if (!TextUtils.isEmpty(tickAd)) {
            pendantView.setVisibility(View.VISIBLE);
            // A GIF is detected only by a lowercase ".gif" at the very end, so "p.gif?t=1" is
            // loaded as a static image.
            if (tickAd.endsWith(".gif")) {
                YYImageUtil.loadResGifImage(getViewContext(), tickAd, pendantView, R.mipmap.yyad_default_screen);
            } else {
                YYImageUtil.loadImage(getViewContext(), tickAd, pendantView, R.mipmap.yyad_default_screen);
            }
        }
    }

    @Override
    public int getViewHeight() {
        return R.mipmap.yyad_logo_com_gdt;
    }

    @Override
    public int getViewWidth() {
        return R.mipmap.yyad_icon_gdt;
    }
}
