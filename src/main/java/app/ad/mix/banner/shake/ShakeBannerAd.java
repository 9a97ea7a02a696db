/*
 * Shake-style banner over MixBannerAdView for a NativeAd2. With shakeEnabled set, it calls
 * InstrumentationHook.setUnknownEvokeHoldInReadActivity(false) on bind, and on resume while
 * showing. onEnter looks up the ad_mix_banner_203_shake child as a ShakeViewWithoutSensor. onExit
 * loads the pendant image into pendantView.
 */
package app.ad.mix.banner.shake;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evveza.ad.R;
import com.evveza.ad.reader.view.ShakeViewWithoutSensor;
import com.evveza.common.glide.YYImageUtil;

import ad.common.InstrumentationHook;
import ad.view.callback2.NativeRenderListener;
import app.ad.core.base.NativeAd2;
import ad.view.base.single.MixBannerAdView;

public class ShakeBannerAd extends MixBannerAdView<NativeAd2> {

    /**
     * Stays null until onEnter looks it up.
     */
    public ShakeViewWithoutSensor shakeView;
    /**
     * False by default; the hook calls in bindView and onResume depend on it.
     */
    public boolean shakeEnabled;

    public ShakeBannerAd(Context context, NativeAd2 nativeAd, NativeRenderListener renderListener) {
        super(context, nativeAd, renderListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shakeEnabled && showing) {
            InstrumentationHook.setUnknownEvokeHoldInReadActivity(false);
        }
    }

    @Override
    public void bindView() {
        super.bindView();
        if (shakeEnabled) {
            InstrumentationHook.setUnknownEvokeHoldInReadActivity(false);
        }
    }

    @Override
    public void onEnter() {
        super.onEnter();
        // The lookup runs after super.onEnter(); the cast throws ClassCastException if the view
        // with this id is not a ShakeViewWithoutSensor.
        shakeView = (ShakeViewWithoutSensor) findChild(R.id.ad_mix_banner_203_shake);
    }

    @Override
    public void onExit() {
        super.onExit();
        String tickAd = nativeAd.getPendantImageUrl();
        // A null or empty URL skips the pendant step, so pendantView keeps its earlier visibility.
        if (!TextUtils.isEmpty(tickAd)) {
            pendantView.setVisibility(View.VISIBLE);
            // Only a lowercase ".gif" at the end of the full string picks loadResGifImage;
            // "c.gif?q=1" goes to loadImage.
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
