/*
 * Vertical mixed-screen card banner over MixScreenDualVerticalAdView for a NativeAd2. When
 * shakeEnabled is true, it calls InstrumentationHook.setUnknownEvokeHoldInReadActivity(false) on
 * bind and on resume while showing. Unlike the sibling card banners, its exit step puts the
 * pendant image into titlePendant rather than pendantView.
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
import ad.mix.dual.MixScreenDualVerticalAdView;

public class CardBannerBaseAd extends MixScreenDualVerticalAdView<NativeAd2> {
    /**
     * False until a caller assigns it; the two hook calls depend on it.
     */
    public boolean shakeEnabled;

    public CardBannerBaseAd(Context context, NativeAd2 nativeAd, NativeRenderListener renderListener) {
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
        super.onExit();
        String tickAd = nativeAd.getPendantImageUrl();
        // Nothing happens for a null or empty URL, so titlePendant keeps whatever visibility it
        // had before exit.
        if (!TextUtils.isEmpty(tickAd)) {
            titlePendant.setVisibility(View.VISIBLE);
            // Case-sensitive end-of-string check: "a.gif" takes the GIF loader, while "a.GIF" and
            // "a.gif?v=2" take loadImage.
            if (tickAd.endsWith(".gif")) {
                YYImageUtil.loadResGifImage(getViewContext(), tickAd, titlePendant, R.mipmap.yyad_default_screen);
            } else {
                YYImageUtil.loadImage(getViewContext(), tickAd, titlePendant, R.mipmap.yyad_default_screen);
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
