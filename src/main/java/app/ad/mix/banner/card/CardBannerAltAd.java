/*
 * Card banner variant over HighLightScreenAd for a NativeAd2. A public shakeEnabled flag gates
 * calls to InstrumentationHook.setUnknownEvokeHoldInReadActivity(false) on bind and on resume.
 * onExit fills pendantView with the ad's pendant image, choosing a GIF or static loader by the URL
 * suffix.
 */
package app.ad.mix.banner.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evveza.ad.R;
import com.evveza.common.glide.YYImageUtil;

import ad.common.InstrumentationHook;
import ad.view.callback2.NativeRenderListener;
import app.ad.core.base.NativeAd2;
import ad.mix.dual.HighLightScreenAd;

public class CardBannerAltAd extends HighLightScreenAd<NativeAd2> {
    /**
     * Stays false unless set from outside; while it is false, onResume and bindView add nothing to
     * their superclass behaviour.
     */
    public boolean shakeEnabled;

    public CardBannerAltAd(Context context, NativeAd2 nativeAd, NativeRenderListener renderListener) {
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
    public void onExit() {
        // The superclass exit runs first, so the pendant changes below are applied after it.
        super.onExit();
        String tickAd = nativeAd.getPendantImageUrl();
        // A null or empty URL leaves pendantView's visibility untouched.
        if (!TextUtils.isEmpty(tickAd)) {
            pendantView.setVisibility(View.VISIBLE);
            // Only a lowercase ".gif" at the very end selects loadResGifImage; both loaders get
            // the same yyad_default_screen resource as their last argument.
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
