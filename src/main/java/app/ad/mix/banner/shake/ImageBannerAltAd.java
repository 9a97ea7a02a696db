/*
 * Image banner variant over NormalBannerView for a NativeAd2. A shakeEnabled flag controls calls
 * to InstrumentationHook.setUnknownEvokeHoldInReadActivity(false) after bind and, while showing,
 * after resume. On exit it places the ad's pendant image in pendantView, picking the loader by
 * file suffix.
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
import ad.view.base.single.NormalBannerView;

public class ImageBannerAltAd extends NormalBannerView<NativeAd2> {
    /**
     * Holds false until set from outside; while false, bind and resume behave exactly as in
     * NormalBannerView.
     */
    public boolean shakeEnabled;

    public ImageBannerAltAd(Context context, NativeAd2 nativeAd, NativeRenderListener renderListener) {
        super(context, nativeAd, renderListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resume only calls the hook when the flag is set and the ad is currently showing.
        if (shakeEnabled && showing){
            InstrumentationHook.setUnknownEvokeHoldInReadActivity(false);
        }
    }

    @Override
    public void bindView() {
        super.bindView();
        if (shakeEnabled){
            InstrumentationHook.setUnknownEvokeHoldInReadActivity(false);
        }
    }

    @Override
    public void onExit() {
        super.onExit();
        String tickAd = nativeAd.getPendantImageUrl();
        // A null or empty URL skips the pendant entirely, keeping pendantView's prior visibility.
        if (!TextUtils.isEmpty(tickAd)) {
            pendantView.setVisibility(View.VISIBLE);
            // The case-sensitive whole-string suffix test means "b.GIF" or "b.gif#x" goes to
            // loadImage; both loaders get the same yyad_default_screen resource.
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
